/*
 * Starts coroutines through the dispatcher of their context. Each starter builds a coroutine from
 * a block and a completion continuation, intercepts it, and resumes it with Unit through
 * resumeCancellableWith, so the block first runs wherever that dispatcher schedules it. Any
 * throwable raised while creating, intercepting or resuming goes to resumeWithException. That
 * method resumes the completion with a failure Result and then rethrows the same throwable
 * unchecked to the starter's caller.
 */
package app.coroutines;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import app.support.ResultsKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class CoroutineStartersKt {
    public static final void resumeWithException(Continuation<?> continuation, Throwable th) {
        continuation.resumeWith(ResultsKt.failure(th));
        throw sneakyThrow(th);
    }

    public static final <T> void startCoroutine(Function1<? super Continuation<? super T>, ? extends Object> singleBlock, Continuation<? super T> continuation) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(singleBlock, continuation));
            kotlinx.coroutines.internal.DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
        } catch (Throwable th) {
            resumeWithException(continuation, th);
        }
    }

    public static final <T, R> void startCoroutineCancellable(Function2<? super R, ? super Continuation<? super T>, ? extends Object> coroutineBlock, R receiver, Continuation<? super T> continuation, Function1<? super Throwable, Unit> singleBlock) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(coroutineBlock, receiver, continuation));
            // singleBlock is handed to resumeCancellableWith as the cancellation handler; apart
            // from the receiver, this is the only difference from startCoroutine.
            kotlinx.coroutines.internal.DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, singleBlock);
        } catch (Throwable th) {
            resumeWithException(continuation, th);
        }
    }

    // Resumes an already created coroutine; failures go to the completion.
    public static final void resumeCreatedCancellable(Continuation<? super Unit> coroutine, Continuation<?> completion) {
        try {
            // The coroutine is already built here, so only interception and the Unit resume
            // happen.
            Continuation intercepted = IntrinsicsKt.intercepted(coroutine);
            kotlinx.coroutines.internal.DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
        } catch (Throwable th) {
            resumeWithException(completion, th);
        }
    }

    public static void startCoroutineCancellable$default(Function2 coroutineBlock, Object receiver, Continuation continuation, Function1 singleBlock, int mask, Object marker) {
        // Bit value 4 of mask marks singleBlock as omitted: mask 4 forces null, while mask 0
        // passes the given handler through.
        if ((mask & 4) != 0) {
            singleBlock = null;
        }
        startCoroutineCancellable(coroutineBlock, receiver, continuation, singleBlock);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
