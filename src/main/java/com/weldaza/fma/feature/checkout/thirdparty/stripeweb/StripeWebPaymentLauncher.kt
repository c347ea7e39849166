/*
 * Starts the Stripe payment screen for the prepared payment data through the given launcher, so
 * the result goes back to whoever registered that launcher.
 */
package com.weldaza.fma.feature.checkout.thirdparty.stripeweb

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.weldaza.fma.views.GooglePayActivity
import com.weldaza.fma.views.stripe.StripePaymentData
import com.weldaza.fma.views.stripe.StripeWebViewActivity

class StripeWebPaymentLauncher(
    private val context: Context,
    private val stripePaymentData: StripePaymentData,
    private val paymentMethodType: String
) : StripeWebLaunchable {
    override fun launch(activityResultLauncher: ActivityResultLauncher<Intent>) {
        activityResultLauncher.launch(
            if ("GooglePay".equals(paymentMethodType, ignoreCase = true)) {
                GooglePayActivity.createIntent(context, stripePaymentData)
            } else {
                StripeWebViewActivity.createIntent(context, stripePaymentData)
            }
        )
    }
}
