/*
 * Fixed integer resource IDs for the body and title styles.
 */
package resources;

public final class StyleIds {
    public static final int bodyStyle = 2132017476;

    public static final int titleStyle = 2132017475;
}
