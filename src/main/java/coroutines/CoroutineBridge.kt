package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.startCoroutine

/**
 * Starts a suspend function from Java: [block] is the function called with its continuation (it
 * returns the result or the suspension marker), and [completion] gets the result on its context.
 */
object CoroutineBridge {
    @JvmStatic
    fun <T> runSuspend(block: (Continuation<T>) -> Any?, completion: Continuation<T>) {
        val call: suspend () -> T = { suspendCoroutineUninterceptedOrReturn { block(it) } }
        call.startCoroutine(completion)
    }
}
