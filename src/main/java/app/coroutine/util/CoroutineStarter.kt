package app.coroutine.util

import ha.i_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

/**
 * A throw while starting goes to fatalCompletion, not to this continuation, and is then rethrown.
 */
fun Continuation<Unit>.startCoroutineCancellable(fatalCompletion: Continuation<*>) =
        try {
            i_2.b(intercepted(), Result.success(Unit))
        } catch (e: Throwable) {
            failAndRethrow(fatalCompletion, e)
        }

fun <R, T> (suspend R.() -> T).startCoroutineCancellable(receiver: R, completion: Continuation<T>, onCancellation: ((Throwable) -> Unit)? = null) =
        try {
            // The coroutine is created without interception, then intercepted before its first
            // resume with Unit.
            i_2.b(createCoroutineUnintercepted(receiver, completion).intercepted(), Result.success(Unit), onCancellation)
        } catch (e: Throwable) {
            failAndRethrow(completion, e)
        }

// Hands the failure to the completion, then lets it propagate to the caller as well
private fun failAndRethrow(completion: Continuation<*>, e: Throwable): Nothing {
    completion.resumeWith(Result.failure(e))
    throw e
}
