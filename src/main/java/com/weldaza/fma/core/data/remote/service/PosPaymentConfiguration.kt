package com.weldaza.fma.core.data.remote.service

import com.android.volley.Response
import com.android.volley.VolleyError
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration
import com.galrelor.connect.utils.POSPaymentUtils
import sales.api.CartRequests

/**
 * The site's payment configuration (its payment methods) from the sales API, through
 * [CartRequests]; an empty answer reaches the error listener.
 */
internal fun POSPaymentUtils.getPaymentConfiguration(
    siteId: Int,
    listener: Response.Listener<PaymentConfiguration>,
    errorListener: Response.ErrorListener,
) {
    CartRequests.getPaymentConfiguration(
        siteId,
        { configuration ->
            if (configuration != null) listener.onResponse(configuration)
            else errorListener.onErrorResponse(VolleyError("No payment configuration for site $siteId"))
        },
        errorListener,
    )
}
