package xb;

import jc.Intrinsics;

class ExceptionsKt {
    public static void addSuppressed(Throwable throwable, Throwable exception) {
        Intrinsics.f(throwable, "<this>");
        Intrinsics.f(exception, "exception");
        // Self-suppression is skipped, since Throwable.addSuppressed rejects a throwable
        // suppressing itself.
        if (throwable != exception) {
            dc.b_2.a.a(throwable, exception);
        }
    }
}
