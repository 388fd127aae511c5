/*
 * A fixed integer resource ID for the home icon.
 */
package resources;

public final class IconIds {
    public static final int homeIcon = 2131296256;
}
