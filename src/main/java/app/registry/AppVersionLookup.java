package app.registry;

/**
 * Reads the version constant of the bundled runtime library.
 */
public final class AppVersionLookup {

    /**
     * Returns the version as text.
     *
     * @return the version, {@code null} if its class is not available.
     */
    public static String lookupVersion() {
        // Only NoClassDefFoundError is caught; other errors from reading the field still
        // propagate.
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }

}
