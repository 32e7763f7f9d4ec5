/*
 * Tests coroutine start helpers by passing suspend lambdas cast to raw function types, each with a
 * Completion that records the final Result. UNCHECKED_CAST covers those casts, and
 * INVISIBLE_REFERENCE allows building the internal ScopeCoroutine. Each test starts a block, then
 * checks either the recorded result, an exception thrown straight to the caller, or a value
 * returned directly. Contexts given to Completion select the case: a dispatcher, a cancelled Job,
 * a throwing interceptor or a thread-local element.
 */
@file:Suppress("UNCHECKED_CAST", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.internal.ScopeCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class CoroutineStartersTest {
    /**
     * Keeps only the latest result, so a Completion reused across starts shows the outcome of the
     * most recent one.
     */
    private class Completion<T>(override val context: CoroutineContext = EmptyCoroutineContext) : Continuation<T> {
        var result: Result<T>? = null
        override fun resumeWith(result: Result<T>) {
            this.result = result
        }
    }

    /**
     * Throws whenever a continuation is intercepted. A start helper therefore fails before the
     * block's body runs.
     */
    private object FailingInterceptor : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
        override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> = throw IllegalStateException("no dispatch")
    }

    /**
     * Relies on a suspend lambda being callable as a function that takes its Continuation as the
     * last argument. Such a function returns either the value or COROUTINE_SUSPENDED.
     */
    private fun <T> block(body: suspend () -> T) = body as (Continuation<T>) -> Any?
    private fun <R, T> receiverBlock(body: suspend R.() -> T) = body as (R, Continuation<T>) -> Any?

    @Test
    fun startCoroutineRunsTheBlockUntilItCompletes() {
        var resume: Continuation<Int>? = null
        val done = Completion<Int>()
        // The block suspends and stores its continuation, so nothing is recorded until resume(41)
        // lets it finish with 41 + 1 = 42.
        CoroutineStartersKt.startCoroutine(block { suspendCoroutine<Int> { resume = it } + 1 }, done)
        assertNull(done.result)
        resume!!.resume(41)
        assertEquals(42, done.result!!.getOrThrow())
    }

    @Test
    fun startCoroutineCancellablePassesTheReceiverAndCallsTheHandlerOnCancelledJobs() {
        // Dispatchers.Unconfined runs the dispatched block inside the call, so the result is
        // already recorded on the next line.
        val done = Completion<Int>(Dispatchers.Unconfined)
        CoroutineStartersKt.startCoroutineCancellable(receiverBlock<String, Int> { length }, "abc", done, null)
        assertEquals(3, done.result!!.getOrThrow())

        var ran = false
        var handled: Throwable? = null
        val cancelled = Completion<Int>(Job().apply { cancel() } + Dispatchers.Unconfined)
        // The Job in the completion's context is already cancelled. The block never runs, the
        // handler gets a CancellationException, and the completion fails with that same instance.
        CoroutineStartersKt.startCoroutineCancellable(receiverBlock<String, Int> { ran = true; 1 }, "abc", cancelled) { handled = it }
        assertFalse(ran)
        assertTrue(handled is CancellationException)
        assertSame(handled, cancelled.result!!.exceptionOrNull())
    }

    @Test
    fun resumeCreatedCancellableReportsFailuresToTheCompletion() {
        val done = Completion<Int>()
        // The coroutine is created without interception. With an empty context there is no
        // interceptor, so it runs inline and completes with 7.
        CoroutineStartersKt.resumeCreatedCancellable(suspend { 7 }.createCoroutineUnintercepted(done), done)
        assertEquals(7, done.result!!.getOrThrow())

        val failed = Completion<Int>(FailingInterceptor)
        val created = suspend { 7 }.createCoroutineUnintercepted(failed)
        // The interceptor's exception reaches the completion as a failure and is also rethrown to
        // the caller, as one object.
        val thrown = assertThrows(IllegalStateException::class.java) { CoroutineStartersKt.resumeCreatedCancellable(created, failed) }
        assertSame(thrown, failed.result!!.exceptionOrNull())
    }

    @Test
    fun undispatchedStartsRunHereInTheCoroutinesThreadContext() {
        val local = ThreadLocal<String>()
        val done = Completion<String>(local.asContextElement("inside"))
        // The block runs in the calling thread with the thread-local set to "inside". Afterwards
        // the previous value, null, is back.
        UndispatchedStartKt.startCoroutineUndispatched(block { local.get() }, done)
        assertEquals("inside", done.result!!.getOrThrow())
        assertNull(local.get())

        // The receiver "x-" is prepended to the thread-local value, giving "x-inside" in the
        // reused completion.
        UndispatchedStartKt.startCoroutineUndispatchedWithReceiver(receiverBlock<String, String> { this + local.get() }, "x-", done)
        assertEquals("x-inside", done.result!!.getOrThrow())

        // An exception from the block is recorded as a failure rather than thrown, and the
        // thread-local is still restored afterwards.
        UndispatchedStartKt.startCoroutineUndispatched(block<String> { throw IllegalStateException("boom") }, done)
        assertEquals("boom", done.result!!.exceptionOrNull()!!.message)
        assertNull(local.get())
    }

    @Test
    fun startUndispatchedOrReturnReturnsRethrowsOrSuspends() {
        val done = Completion<Int>()
        // A block that finishes without suspending has its value returned straight to the caller.
        assertEquals(42, UndispatchedStartKt.startUndispatchedOrReturn(ScopeCoroutine(EmptyCoroutineContext, done), "r", receiverBlock<String, Int> { 42 }))

        val error = IllegalStateException("boom")
        val thrown = assertThrows(IllegalStateException::class.java) {
            // The block's exception is rethrown unwrapped, as the very instance that was thrown.
            UndispatchedStartKt.startUndispatchedOrReturn(ScopeCoroutine(EmptyCoroutineContext, done), "r", receiverBlock<String, Int> { throw error })
        }
        assertSame(error, thrown)

        val suspended = UndispatchedStartKt.startUndispatchedOrReturn(
            ScopeCoroutine(EmptyCoroutineContext, done), "r", receiverBlock<String, Int> { suspendCoroutine { } })
        assertSame(COROUTINE_SUSPENDED, suspended)
    }
}
