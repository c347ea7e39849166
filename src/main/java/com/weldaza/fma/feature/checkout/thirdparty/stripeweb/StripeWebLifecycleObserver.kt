/*
 * Binds a payment result launcher to an activity's lifecycle and hands it to queued launch
 * requests. On construction it observes the activity. In onCreate it registers the launcher, whose
 * results go to controller.handleResult. While the activity is resumed it collects
 * controller.results() and calls each emitted function with that launcher.
 */
package com.weldaza.fma.feature.checkout.thirdparty.stripeweb

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StripeWebLifecycleObserver(
    private val activity: BmaAppCompatActivity,
    private val controller: WebPaymentCallbacks
) : DefaultLifecycleObserver {
    private var resumeJob: Job? = null
    /**
     * Set in onCreate. StripeWebResumeCollector reads it only after onResume, so it is always
     * initialized by then.
     */
    internal lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    init {
        activity.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // AndroidX requires registerForActivityResult to be called before the activity reaches
        // STARTED, which is why it runs in onCreate.
        activityResultLauncher =
            activity.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result -> controller.handleResult(result) }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Cancelling first leaves at most one collector. The scope is not bound to the lifecycle,
        // so this job ends only here or in onStop.
        resumeJob?.cancel()
        resumeJob = CoroutineScope(Dispatchers.Main).launch {
            controller.results().collect(StripeWebResumeCollector(this@StripeWebLifecycleObserver))
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        resumeJob?.cancel()
    }
}
