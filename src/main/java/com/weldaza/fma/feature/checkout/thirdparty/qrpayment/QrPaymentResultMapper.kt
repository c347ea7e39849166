/*
 * Turns the outcome of trying to cancel a cart's payments into a CancelResult. The outcome can be
 * a cancel response, a refreshed cart, an API error kind or a Volley error. Only a cancel status
 * of "Succeeded" (any case) or a cart whose status equals the processing-cancelled key counts as
 * PaymentSuccess. Every other input yields a CancelResultWithReason.
 */
package com.weldaza.fma.feature.checkout.thirdparty.qrpayment

import app.dalrono.response.ApiErrorKind
import com.android.volley.NoConnectionError
import com.android.volley.VolleyError
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.enums.CartStatus
import com.galrelor.android.api.sales.model.pos.cart.CancelCartPaymentsResponse
import com.cyvotor.cyvalin.processor.CancelReason
import com.cyvotor.cyvalin.processor.CancelResult

object QrPaymentResultMapper {

    fun fromCancelResponse(response: CancelCartPaymentsResponse?): CancelResult {
        // A null response or a null status makes Kotlin's nullable equals return false, so both
        // give Unknown.
        return if (response?.CancelStatus.equals("Succeeded", ignoreCase = true)) {
            CancelResult.PaymentSuccess
        } else {
            CancelResult.CancelResultWithReason(reason = CancelReason.Unknown)
        }
    }

    fun fromCart(cart: DalronoCart?): CancelResult {
        return if (cart?.status == CartStatus.CHECKOUT_PROCESSING_CANCELLED.key) {
            CancelResult.PaymentSuccess
        } else {
            CancelResult.CancelResultWithReason(reason = CancelReason.Unknown)
        }
    }

    fun fromApiError(error: ApiErrorKind): CancelResult =
        CancelResult.CancelResultWithReason(reason = toCancelReason(error))

    fun fromVolleyError(error: VolleyError): CancelResult {
        return when {
            // This is checked before networkResponse so that an offline failure reports
            // NoConnection, while any other error carrying a server response becomes ServerError.
            error is NoConnectionError -> CancelResult.CancelResultWithReason(reason = CancelReason.NoConnection)
            error.networkResponse != null -> CancelResult.CancelResultWithReason(reason = CancelReason.ServerError)
            else -> CancelResult.CancelResultWithReason(reason = CancelReason.Unknown)
        }
    }

    private fun toCancelReason(error: ApiErrorKind): CancelReason = when (error) {
        is ApiErrorKind.BadRequest -> CancelReason.ServerError
        ApiErrorKind.NoInternet -> CancelReason.NoConnection
        else -> CancelReason.Unknown
    }
}
