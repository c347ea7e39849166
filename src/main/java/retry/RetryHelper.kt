package retry

import android.os.Handler
import android.os.Looper

/**
 * Runs an action, and runs it again a little later each time [retry] is called (a catalog feed that
 * the server is still building is asked for again until it is ready).
 */
class RetryHelper(private val delayMillis: Long = 1000L) {

    private val handler = Handler(Looper.getMainLooper())
    private var retryAction: Runnable? = null

    fun setRetryAction(action: Runnable) {
        retryAction = action
    }

    fun start() {
        retryAction?.run()
    }

    fun retry() {
        retryAction?.let { handler.postDelayed(it, delayMillis) }
    }
}
