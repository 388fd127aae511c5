package xb;

final class g_2 {
    public static final g_2 a = new g_2();

    private g_2() {
    }

    /**
     * Builds a new f_2(1, 7, 10) on every call, so two calls never share one instance.
     */
    public static final f_2 a() {
        return new f_2(1, 7, 10);
    }
}
