/*
 * Volley success callback for the billing-info request: it scans the response's client alerts for
 * a missing-billing flag and resumes the waiting coroutine with the result.
 */
package com.weldaza.fma.core.data

import com.android.volley.Response
import com.weldaza.fma.model.ClientAlert
import com.weldaza.fma.model.GetStudioBillingInfoRequiredResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class BillingInfoResponseListener(
    private val continuation: Continuation<Boolean>,
) : Response.Listener<GetStudioBillingInfoRequiredResponse> {

    override fun onResponse(response: GetStudioBillingInfoRequiredResponse?) {
        // Starts as false, so a null response, a null or empty alert list, or a list with no
        // matching alert all report that billing info is not required.
        var isRequired = false
        if (response != null) {
            val clientAlerts = response.clientAlerts

            if (clientAlerts != null && !clientAlerts.isEmpty()) {
                for (alert in clientAlerts) {
                    // One MISSING_BILLING_INFO alert anywhere in the list is enough, and the loop
                    // stops at the first match.
                    if (alert.type == ClientAlert.ClientAlertType.MISSING_BILLING_INFO) {
                        isRequired = true
                        break
                    }
                }
            }
        }
        continuation.resume(isRequired)
    }
}
