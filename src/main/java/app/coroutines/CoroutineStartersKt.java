package app.coroutines;

import g5.l_2;
import g5.p_2;

import kotlin.Result;
import kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsJvmKt;

import app.support.ResultsKt;
import app.support.Unit;

import y4.c_2;

public final class CoroutineStartersKt {
    /**
     * Reports th to the continuation and then also throws it, so callers never see a normal
     * return.
     */
    public static final void resumeWithException(c_2<?> continuation, Throwable th) {
        Result.Companion companion = Result.Companion;
        continuation.resumeWith(Result.constructor_impl(ResultsKt.failure(th)));
        throw sneakyThrow(th);
    }

    /**
     * Any throw while creating, intercepting or first resuming the coroutine goes through
     * resumeWithException.
     */
    public static final <T> void startCoroutine(l_2<? super c_2<? super T>, ? extends Object> singleBlock, c_2<? super T> continuation) {
        try {
            c_2 intercepted = IntrinsicsKt__IntrinsicsJvmKt.c(IntrinsicsKt__IntrinsicsJvmKt.a(singleBlock, continuation));
            Result.Companion companion = Result.Companion;
            u5.i_2.c(intercepted, Result.constructor_impl(Unit.INSTANCE), null, 2, null);
        } catch (Throwable th) {
            resumeWithException(continuation, th);
        }
    }

    public static final <T, R> void startCoroutineCancellable(p_2<? super R, ? super c_2<? super T>, ? extends Object> coroutineBlock, R receiver, c_2<? super T> continuation, l_2<? super Throwable, Unit> singleBlock) {
        try {
            // receiver is handed to the block along with the continuation.
            c_2 intercepted = IntrinsicsKt__IntrinsicsJvmKt.c(IntrinsicsKt__IntrinsicsJvmKt.b(coroutineBlock, receiver, continuation));
            Result.Companion companion = Result.Companion;
            // singleBlock is passed on as given and may be null.
            u5.i_2.b(intercepted, Result.constructor_impl(Unit.INSTANCE), singleBlock);
        } catch (Throwable th) {
            resumeWithException(continuation, th);
        }
    }

    // Resumes an already created coroutine; failures go to the completion.
    public static final void resumeCreatedCancellable(c_2<? super Unit> coroutine, c_2<?> completion) {
        try {
            c_2 intercepted = IntrinsicsKt__IntrinsicsJvmKt.c(coroutine);
            Result.Companion companion = Result.Companion;
            u5.i_2.c(intercepted, Result.constructor_impl(Unit.INSTANCE), null, 2, null);
        } catch (Throwable th) {
            // Failures resume completion rather than coroutine, and are then rethrown.
            resumeWithException(completion, th);
        }
    }

    public static void startCoroutineCancellable$default(p_2 coroutineBlock, Object receiver, c_2 continuation, l_2 singleBlock, int mask, Object marker) {
        // Bit 4 of mask clears singleBlock to null; marker is ignored.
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
