/*
 * Builds one version string. The ModuleVersion set from the component container is joined once, at
 * construction. Each getVersion call then appends whatever the ModuleRegistry instance holds at
 * that moment.
 */
package app.registry;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class SdkVersionProvider implements VersionProvider {
    private final String versions;

    private final ModuleRegistry registry;

    SdkVersionProvider(Set<ModuleVersion> moduleVersions, ModuleRegistry registry) {
        this.versions = joinVersions(moduleVersions);
        this.registry = registry;
    }

    /**
     * The provider depends on the set of all ModuleVersion components registered with the
     * container, including set entries made through ModuleComponents.
     */
    public static Component<VersionProvider> createComponent() {
        return Component
                .builder(VersionProvider.class)
                .add(Dependency.setOf(ModuleVersion.class))
                .factory((container) -> createInstance(container))
                .build();
    }

    private static VersionProvider createInstance(ComponentContainer container) {
        return new SdkVersionProvider(container.setOf(ModuleVersion.class), ModuleRegistry.getInstance());
    }

    /**
     * Each entry becomes name/version, with single spaces between entries and none at the end.
     * Example: a/1 and b/2 give "a/1 b/2", and an empty set gives an empty string.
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
        // With no registry entries, the fixed string is returned unchanged. Otherwise a space and
        // the registry's joined entries follow it, so "a/1 b/2" plus registry c/3 gives "a/1 b/2
        // c/3".
        if (registry.getVersions().isEmpty()) {
            return versions;
        }
        return versions + " " + joinVersions(registry.getVersions());
    }
}
