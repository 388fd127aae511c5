package app.registry;

import java.util.Iterator;
import java.util.Set;

import o6.c_2;
import o6.e_2;
import o6.r_2;

/**
 * Reports the injected module versions followed by the registry's, as space-separated name/version
 * pairs.
 */
public class SdkVersionProvider implements VersionProvider {
    private final String versions;

    private final ModuleRegistry registry;

    SdkVersionProvider(Set<ModuleVersion> moduleVersions, ModuleRegistry registry) {
        this.versions = joinVersions(moduleVersions);
        this.registry = registry;
    }

    public static c_2<VersionProvider> createComponent() {
        return c_2
                .c(VersionProvider.class)
                .b(r_2.m(ModuleVersion.class))
                .e((container) -> createInstance(container))
                .c();
    }

    private static VersionProvider createInstance(e_2 container) {
        return new SdkVersionProvider(container.e(ModuleVersion.class), ModuleRegistry.getInstance());
    }

    /**
     * Joins in set iteration order with single spaces and none trailing. For example, a 1.0 and b
     * 2.0 give "a/1.0 b/2.0", and an empty set gives "".
     */
    private static String joinVersions(Set<ModuleVersion> moduleVersions) {
        StringBuilder sb = new StringBuilder();
        for (Iterator<ModuleVersion> iter = moduleVersions.iterator(); iter.hasNext(); ) {
            ModuleVersion moduleVersion = iter.next();
            sb.append(moduleVersion.getName()).append('/').append(moduleVersion.getVersion());
            if (iter.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String getVersion() {
        // The registry is read on every call, so entries added after construction still show up.
        if (registry.getVersions().isEmpty()) {
            return versions;
        }
        return versions + " " + joinVersions(registry.getVersions());
    }
}
