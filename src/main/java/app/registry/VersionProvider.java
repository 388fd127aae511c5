package app.registry;

/** Gives the versions of the modules in use as one string (see {@link SdkVersionProvider}). */
public interface VersionProvider {
    String getVersion();
}
