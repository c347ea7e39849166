package com.weldaza.fma.feature.checkout.thirdparty.stripeweb

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that invokes each emitted launcher function with the observer's activity result launcher.
 * */
internal class StripeWebResumeCollector(private val observer: StripeWebLifecycleObserver) :
    FlowCollector<(ActivityResultLauncher<Intent>) -> Unit> {
    /**
     * Reads the launcher on each emission, so onCreate must already have run on the observer.
     */
    override suspend fun emit(value: (ActivityResultLauncher<Intent>) -> Unit) {
        value(observer.activityResultLauncher)
    }
}
