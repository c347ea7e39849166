/*
 * Declares a payment configuration that can start its payment screen through an activity result
 * launcher supplied by the caller.
 */
package com.weldaza.fma.feature.checkout.thirdparty.stripeweb

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.weldaza.fma.feature.checkout.thirdparty.PaymentConfig

interface StripeWebLaunchable : PaymentConfig {
    fun launch(activityResultLauncher: ActivityResultLauncher<Intent>)
}
