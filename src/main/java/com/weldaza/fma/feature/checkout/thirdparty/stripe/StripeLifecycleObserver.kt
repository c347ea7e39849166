/*
 * Binds a Stripe PaymentSheet to an activity's lifecycle. The observer registers itself when
 * constructed and builds the sheet in onCreate, routing its results to the controller. From
 * onResume it collects the controller's action flow on the main dispatcher and applies each action
 * to that sheet. Collection is cancelled in onStop and restarted on a later onResume.
 */
package com.weldaza.fma.feature.checkout.thirdparty.stripe

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.stripe.android.paymentsheet.PaymentSheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StripeLifecycleObserver(private val activity: BmaAppCompatActivity, private val controller: PaymentSheetController) : DefaultLifecycleObserver {
    private var job: Job? = null
    /**
     * onResume reads this lateinit field, so onCreate must have run before any action is applied.
     */
    private lateinit var paymentSheet: PaymentSheet

    init {
        activity.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        paymentSheet = PaymentSheet(this.activity, controller::onPaymentSheetResult)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (job?.isCompleted != false) {
            // If the previous job exists and is completed, we need to create a new one.
            // If there is no job, we also need to create one.
            job = CoroutineScope(Dispatchers.Main).launch {
                controller.paymentSheetActions().collect { action ->
                    action(paymentSheet)
                }
            }
        } // An active job is left running.
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // This stops applying actions while the activity is stopped; onResume starts a new
        // collector once this job has completed.
        job?.cancel()
    }
}
