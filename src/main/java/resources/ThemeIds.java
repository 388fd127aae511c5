/*
 * A fixed integer resource ID for the default theme.
 */
package resources;

public final class ThemeIds {
    public static final int defaultTheme = 2132082977;
}
