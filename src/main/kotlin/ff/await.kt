/*
 * Bridges an RxJava Single to a suspending call. The coroutine resumes with the success value or
 * throws the error, and cancelling it disposes the subscription.
 */
package ff

import io.reactivex.Single
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** Waits for this call's answer (or its error) without blocking; cancelling the coroutine disposes the call. */
suspend fun <T : Any> Single<T>.await(): T = suspendCancellableCoroutine { continuation ->
    val disposable = subscribe({ continuation.resume(it) }, { continuation.resumeWithException(it) })
    // Disposing on cancel stops the Single's callbacks once the waiting coroutine is gone.
    continuation.invokeOnCancellation { disposable.dispose() }
}
