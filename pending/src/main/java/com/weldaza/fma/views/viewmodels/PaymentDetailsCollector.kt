/*
 * Collects a flow of optional values for the checkout view model: each non-null value is saved as
 * site-id text, then the checkout tracker's listener is initialised from details read off the view
 * model.
 */
package com.weldaza.fma.views.viewmodels

import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector
import app.units.InlineLong

/**
 * Stores each non-null value as text and initialises the checkout tracker with the current checkout details.
 */
internal class PaymentDetailsCollector(
    private val viewModel: CheckoutViewModel
) : FlowCollector<InlineLong?> {

    override suspend fun emit(value: InlineLong?) {
        // Null values are skipped, leaving the stored text and the tracker untouched.
        if (value != null) {
            viewModel.setSiteIdText(value.toString())
            val checkoutTracker = viewModel.getCheckoutTracker()
            val locale = viewModel.getLocaleTag()?.let { Locale(it) }
            val checkoutType = viewModel.getCheckoutTypeName()
            // Read after the set above; toInt throws NumberFormatException if the text is not a
            // valid Int.
            val siteId = viewModel.getSiteIdText()?.toInt()
            val region = viewModel.getCheckoutParams()?.region
            val siteIdValue = viewModel.getSiteIdValue()
            with(viewModel) {
                checkoutTracker.initListener(
                    locale = locale,
                    name = checkoutType,
                    siteID = siteId,
                    region = region,
                    siteIdValue = siteIdValue,
                )
            }
        }
    }
}
