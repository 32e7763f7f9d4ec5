/*
 * Runs coroutine blocks at once in the calling thread instead of dispatching them. The two
 * undispatched starters install the completion's thread context, invoke the block, and restore the
 * context afterwards. If the block suspends, resuming is left to it; otherwise the completion is
 * resumed at once with the value or the failure. startUndispatchedOrReturn instead completes a
 * ScopeCoroutine with the block's outcome and then returns the plain value, rethrows the failure
 * cause, or returns COROUTINE_SUSPENDED.
 */
package app.coroutines;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.TypeIntrinsics;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.internal.ThreadContextKt;

import kotlinx.coroutines.JobSupportKt;
import kotlinx.coroutines.CompletedExceptionally;

import kotlinx.coroutines.internal.StackTraceRecoveryKt;
import kotlinx.coroutines.internal.ScopeCoroutine;

import app.support.ResultsKt;

import kotlin.coroutines.Continuation;

public final class UndispatchedStartKt {
    // Runs the block in the calling thread with the coroutine's thread context installed.
    public static final <T> void startCoroutineUndispatched(Function1<? super Continuation<? super T>, ? extends Object> singleBlock, Continuation<? super T> continuation) {
        // probeCoroutineCreated lets the debug probes see the new coroutine; the returned wrapper,
        // not the raw completion, is what the block receives and what every resumeWith below
        // targets.
        Continuation continuationWrap = kotlin.coroutines.jvm.internal.DebugProbesKt.probeCoroutineCreated(continuation);
        Object result;
        try {
            CoroutineContext context = continuation.getContext();
            // The old value returned here must be handed back to restoreThreadContext; the finally
            // block restores it even when the block throws, so the calling thread does not keep
            // the coroutine's context.
            Object oldValue = ThreadContextKt.updateThreadContext(context, null);
            try {
                // beforeCheckcastToFunctionOfArity makes the cast fail with ClassCastException
                // unless singleBlock is a one-argument function; that exception is caught below
                // like any other block failure.
                result = ((Function1) TypeIntrinsics.beforeCheckcastToFunctionOfArity(singleBlock, 1)).invoke(continuationWrap);
            } finally {
                ThreadContextKt.restoreThreadContext(context, oldValue);
            }
        } catch (Throwable th) {
            // A throw is not propagated: it becomes a Result.Failure delivered to the completion,
            // and the method returns normally.
            result = ResultsKt.failure(th);
            continuationWrap.resumeWith(result);
            return;
        }
        // When the block returns COROUTINE_SUSPENDED, the continuation is not resumed here.
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return;
        }
        continuationWrap.resumeWith(result);
    }

    /**
     * Same flow as startCoroutineUndispatched, except that the block takes receiver as its first
     * argument and is checked for arity 2.
     */
    public static final <R, T> void startCoroutineUndispatchedWithReceiver(kotlin.jvm.functions.Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, Continuation<? super T> continuation) {
        Continuation continuationWrap = kotlin.coroutines.jvm.internal.DebugProbesKt.probeCoroutineCreated(continuation);
        Object result;
        try {
            CoroutineContext context = continuation.getContext();
            Object oldValue = ThreadContextKt.updateThreadContext(context, null);
            try {
                result = ((kotlin.jvm.functions.Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)).invoke(receiver, continuationWrap);
            } finally {
                ThreadContextKt.restoreThreadContext(context, oldValue);
            }
        } catch (Throwable th) {
            result = ResultsKt.failure(th);
            continuationWrap.resumeWith(result);
            return;
        }
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return;
        }
        continuationWrap.resumeWith(result);
    }

    public static final <T, R> Object startUndispatchedOrReturn(ScopeCoroutine<? super T> childContinuation, R receiver, kotlin.jvm.functions.Function2<? super R, ? super Continuation<? super T>, ? extends Object> block) {
        Object result;
        try {
            // No thread context is installed and no debug probe wraps childContinuation; the block
            // runs directly with the scope coroutine as its continuation.
            result = ((kotlin.jvm.functions.Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)).invoke(receiver, childContinuation);
        } catch (Throwable th) {
            // A throw from the block is wrapped in CompletedExceptionally and then handled like a returned value.
            result = new CompletedExceptionally(th, false);
        }
        if (result != kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            Object state = childContinuation.makeCompletingOnce$kotlinx_coroutines_core(result);
            // State COMPLETING_WAITING_CHILDREN makes the method return COROUTINE_SUSPENDED to the caller.
            if (state != JobSupportKt.COMPLETING_WAITING_CHILDREN) {
                if (state instanceof CompletedExceptionally) {
                    Throwable cause = ((CompletedExceptionally) state).cause;
                    Continuation<? super T> delegate = childContinuation.uCont;
                    // A CompletedExceptionally state rethrows its cause, first passed through recoverStackTrace when
                    // stack trace recovery is on and the delegate is a CoroutineStackFrame.
                    throw sneakyThrow(StackTraceRecoveryKt.recoverStackTrace(cause, delegate));
                }
                // unboxState removes the internal wrapper used for incomplete states, leaving the
                // plain value that the caller receives as the result.
                return JobSupportKt.unboxState(state);
            }
        }
        return kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
