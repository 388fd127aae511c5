package xb;

import kotlin.KotlinVersion;

final class g_2 {
    public static final g_2 a = new g_2();

    private g_2() {
    }

    /**
     * Builds a new KotlinVersion(1, 7, 10) on every call, so two calls never share one instance.
     */
    public static final KotlinVersion a() {
        return new KotlinVersion(1, 7, 10);
    }
}
