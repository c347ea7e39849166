/*
 * Sends system back presses to the activity's static handler. The callback is enabled as soon as
 * it is constructed.
 */
package com.weldaza.fma.views.stripe

import androidx.activity.OnBackPressedCallback

class BackPressCallback(
    private val activity: StripeWebViewActivity,
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        StripeWebViewActivity.handleBackPressed(activity)
    }
}
