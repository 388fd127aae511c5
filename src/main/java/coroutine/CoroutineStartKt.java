package coroutine;

import intrinsics.CoroutineIntrinsics;

import functions.CoroutineBlock;

import internal.Intrinsics;

import xb.KotlinUnit;
import lang.Outcome;

public final class CoroutineStartKt {
    public static final <R, T> void startCoroutine(CoroutineBlock<? super R, ? super Continuation<? super T>, ? extends Object> coroutineBlock, R receiver, Continuation<? super T> completion) {
        Intrinsics.f(coroutineBlock, "<this>");
        Intrinsics.f(completion, "completion");
        // The coroutine is created around completion and passed through intercepted before it is
        // resumed.
        Continuation intercepted = CoroutineIntrinsics.intercepted(CoroutineIntrinsics.createCoroutine(coroutineBlock, receiver, completion));
        Outcome.Companion companion = Outcome.Companion;
        // Resuming with a Unit outcome starts the body. This method returns nothing, so the body's
        // result reaches only completion.
        intercepted.resumeWith(Outcome.of(KotlinUnit.INSTANCE));
    }
}
