package app.registry;

import android.content.Context;

import o6.c_2;
import o6.e_2;
import o6.r_2;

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
    public static c_2<?> createVersionedComponent(String name, String version) {
        // The version is fixed here, when the component is made.
        return c_2.l(ModuleVersion.of(name, version), ModuleVersion.class);
    }

    /**
     * Creates a component whose {@link ModuleVersion} is resolved from the
     * {@link Context} dependency.
     *
     * @param name     module name or identifier
     * @param resolver version resolver basing on {@link Context}
     * @return component
     */
    public static c_2<?> createContextComponent(String name, ContextResolver<Context> resolver) {
        // name and resolver are captured by the lambda, so the resolver runs whenever that lambda
        // does, not here.
        return c_2.m(ModuleVersion.class)
                .b(r_2.i(Context.class))
                .e((container) -> createFromContext(name, resolver, container))
                .c();
    }

    /**
     * The resolver gets the Context taken from the container, and its result goes to
     * ModuleVersion.of as is.
     */
    private static ModuleVersion createFromContext(String name, ContextResolver resolver, e_2 container) {
        return ModuleVersion.of(name, resolver.resolve(container.b(Context.class)));
    }

    public interface ContextResolver<T> {
        String resolve(T ctx);
    }
}
