package app.coroutines;

import g5.l_2;

import h5.p_2;

import kotlin.Result;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.internal.ThreadContextKt;

import p5.i0_2;
import p5.t1_2;
import p5.w_2;

import u5.a0_2;
import u5.z_2;

import app.support.ResultsKt;

import y4.c_2;

public final class UndispatchedStartKt {
    // Runs the block in the calling thread with the coroutine's thread context installed.
    public static final <T> void startCoroutineUndispatched(l_2<? super c_2<? super T>, ? extends Object> singleBlock, c_2<? super T> continuation) {
        c_2 continuationWrap = a5.f_2.a(continuation);
        Object result;
        try {
            CoroutineContext context = continuation.getContext();
            // The old value is restored in the finally below, even when the block throws.
            Object oldValue = ThreadContextKt.c(context, null);
            try {
                result = ((l_2) p_2.d(singleBlock, 1)).invoke(continuationWrap);
            } finally {
                ThreadContextKt.a(context, oldValue);
            }
        } catch (Throwable th) {
            // A throw from the block resumes the continuation with the failure instead of
            // propagating.
            Result.Companion companion2 = Result.Companion;
            result = ResultsKt.failure(th);
            continuationWrap.resumeWith(Result.constructor_impl(result));
            return;
        }
        // When the block returns z4.a_2.d(), the continuation is not resumed here.
        if (result == z4.a_2.d()) {
            return;
        }
        Result.Companion companion = Result.Companion;
        continuationWrap.resumeWith(Result.constructor_impl(result));
    }

    /**
     * Same steps as startCoroutineUndispatched, except that the block also receives receiver.
     */
    public static final <R, T> void startCoroutineUndispatchedWithReceiver(g5.p_2<? super R, ? super c_2<? super T>, ? extends Object> block, R receiver, c_2<? super T> continuation) {
        c_2 continuationWrap = a5.f_2.a(continuation);
        Object result;
        try {
            CoroutineContext context = continuation.getContext();
            Object oldValue = ThreadContextKt.c(context, null);
            try {
                result = ((g5.p_2) p_2.d(block, 2)).invoke(receiver, continuationWrap);
            } finally {
                ThreadContextKt.a(context, oldValue);
            }
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            result = ResultsKt.failure(th);
            continuationWrap.resumeWith(Result.constructor_impl(result));
            return;
        }
        if (result == z4.a_2.d()) {
            return;
        }
        Result.Companion companion = Result.Companion;
        continuationWrap.resumeWith(Result.constructor_impl(result));
    }

    /**
     * Unlike the two starters above, this installs no thread context and returns its outcome
     * instead of resuming.
     */
    public static final <T, R> Object startUndispatchedOrReturn(z_2<? super T> childContinuation, R receiver, g5.p_2<? super R, ? super c_2<? super T>, ? extends Object> block) {
        Object result;
        try {
            result = ((g5.p_2) p_2.d(block, 2)).invoke(receiver, childContinuation);
        } catch (Throwable th) {
            // A throw from the block is wrapped in w_2 and then handled like a returned value.
            result = new w_2(th, false, 2, null);
        }
        if (result != z4.a_2.d()) {
            Object state = childContinuation.i0(result);
            // State t1_2.b makes the method return z4.a_2.d() to the caller.
            if (state != t1_2.b) {
                if (state instanceof w_2) {
                    Throwable cause = ((w_2) state).a;
                    c_2<? super T> delegate = childContinuation.g;
                    // A w_2 state rethrows its cause, first passed through a0_2.a when i0_2.d()
                    // holds and the delegate is an a5.c_2.
                    throw sneakyThrow(i0_2.d() && delegate instanceof a5.c_2 ? a0_2.a(cause, (a5.c_2) delegate) : cause);
                }
                return t1_2.h(state);
            }
        }
        return z4.a_2.d();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
