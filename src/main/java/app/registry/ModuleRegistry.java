package app.registry;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The process-wide set of module versions that {@link SdkVersionProvider} appends to its own
 * (firebase-common's GlobalLibraryVersionRegistrar hands out only its package-private type).
 */
public final class ModuleRegistry {
    private static final ModuleRegistry INSTANCE = new ModuleRegistry();

    private final Set<ModuleVersion> versions = new HashSet<>();

    private ModuleRegistry() {
    }

    public static ModuleRegistry getInstance() {
        return INSTANCE;
    }

    Set<ModuleVersion> getVersions() {
        synchronized (versions) {
            return Collections.unmodifiableSet(new HashSet<>(versions));
        }
    }
}
