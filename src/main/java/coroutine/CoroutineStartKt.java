package coroutine;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class CoroutineStartKt {
    public static final <R, T> void startCoroutine(Function2<? super R, ? super Continuation<? super T>, ? extends Object> coroutineBlock, R receiver, Continuation<? super T> completion) {
        Intrinsics.checkNotNullParameter(coroutineBlock, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");
        // The coroutine is created around completion and passed through intercepted before it is
        // resumed.
        Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(coroutineBlock, receiver, completion));
        Result.Companion companion = Result.Companion;
        // Resuming with a Unit outcome (a successful Result is its bare value) starts the body. This
        // method returns nothing, so the body's result reaches only completion.
        intercepted.resumeWith(Unit.INSTANCE);
    }
}
