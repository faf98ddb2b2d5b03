package app.coroutine.util

import ea.i2_2
import ea.u1_2
import ea.w_2
import ha.f0_2
import ha.z_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.h_2

fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(receiver: R, completion: Continuation<T>) {
    val actualCompletion: Continuation<T> = h_2.a(completion)
    // Runs the block right away in the current thread; the completion is resumed only if it did not suspend
    val value = try {
        val context = completion.context
        // The context state is swapped in only for the synchronous part of the block and restored
        // in finally, even when the block throws.
        val oldValue = f0_2.c(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            f0_2.a(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous throw reaches the completion, not the caller.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

fun <T, R> z_2<T>.runUndispatched(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // A throw is wrapped in w_2 so it takes the same path as a failed result below.
        w_2(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = V(result)
    if (state === u1_2.b) return COROUTINE_SUSPENDED
    if (state is w_2) throw state.a
    return u1_2.h(state)
}

/**
 * This differs from runUndispatched only in the timeout case checked below.
 */
fun <T, R> z_2<T>.runUndispatchedSafely(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (exception: Throwable) {
        w_2(exception)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = V(result)
    if (state === u1_2.b) return COROUTINE_SUSPENDED
    if (state is w_2) {
        val cause = state.a
        // Only a timeout raised for this very coroutine is swallowed
        if (cause !is i2_2 || cause.b !== this) throw cause
        // For this coroutine's own timeout, the block's own outcome wins: its exception is
        // rethrown, otherwise its result is returned.
        if (result is w_2) throw result.a
        return result
    }
    return u1_2.h(state)
}
