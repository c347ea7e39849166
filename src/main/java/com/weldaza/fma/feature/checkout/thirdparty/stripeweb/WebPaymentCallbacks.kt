package com.weldaza.fma.feature.checkout.thirdparty.stripeweb

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import kotlinx.coroutines.flow.Flow

/**
 * The web-payment twin of PaymentSheetController: what [StripeWebLifecycleObserver] reports to and
 * reads from the payment handler.
 */
interface WebPaymentCallbacks {
    /** The result of the payment screen started through the observer's launcher. */
    fun handleResult(result: ActivityResult)

    /** Each emitted action runs against the observer's launcher from resume until stop. */
    fun results(): Flow<(ActivityResultLauncher<Intent>) -> Unit>
}
