package app.registry;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

/**
 * Creates components that provide {@link ModuleVersion} entries.
 */
public class ModuleComponents {

    /**
     * Creates a component holding a fixed {@link ModuleVersion}.
     *
     * @param name    module name or identifier
     * @param version module version
     * @return component
     */
    public static Component<?> createVersionedComponent(String name, String version) {
        // The version is fixed here, when the component is made.
        return Component.intoSet(ModuleVersion.of(name, version), ModuleVersion.class);
    }

    /**
     * Creates a component whose {@link ModuleVersion} is resolved from the
     * {@link Context} dependency.
     *
     * @param name     module name or identifier
     * @param resolver version resolver basing on {@link Context}
     * @return component
     */
    public static Component<?> createContextComponent(String name, ContextResolver<Context> resolver) {
        // name and resolver are captured by the lambda, so the resolver runs whenever that lambda
        // does, not here.
        return Component.intoSetBuilder(ModuleVersion.class)
                .add(Dependency.required(Context.class))
                .factory((container) -> createFromContext(name, resolver, container))
                .build();
    }

    /**
     * The resolver gets the Context taken from the container, and its result goes to
     * ModuleVersion.of as is.
     */
    private static ModuleVersion createFromContext(String name, ContextResolver resolver, ComponentContainer container) {
        return ModuleVersion.of(name, resolver.resolve(container.get(Context.class)));
    }

    public interface ContextResolver<T> {
        String resolve(T ctx);
    }
}
