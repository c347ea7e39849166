package app.auth.token

import com.galrelor.android.auth.okhttp.domain.interactor.param.Canceller
import okhttp3.Dispatcher

/**
 * Default implementation of [Canceller].
 *
 * @property dispatcher Underlying [Dispatcher] of running calls
 */
open class CallCanceller(private val dispatcher: Dispatcher) :
    Canceller {

    /**
     * @see okhttp3.Dispatcher.cancelAll
     */
    override fun cancelAllCalls() =
        dispatcher.cancelAll()
}
