package app.registry;

/**
 * A module name with its version, as the components of {@link ModuleComponents} provide them
 * (firebase-common's own LibraryVersion is package-private).
 */
public final class ModuleVersion {
    private final String name;
    private final String version;

    private ModuleVersion(String name, String version) {
        this.name = name;
        this.version = version;
    }

    static ModuleVersion of(String name, String version) {
        if (name == null) throw new NullPointerException("Null name");
        if (version == null) throw new NullPointerException("Null version");
        return new ModuleVersion(name, version);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    // A set of versions holds each name/version pair once.
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ModuleVersion)) return false;
        ModuleVersion other = (ModuleVersion) o;
        return name.equals(other.name) && version.equals(other.version);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 1000003 ^ version.hashCode();
    }
}
