/*
 * Checks and cancels a QR payment through cart APIs for one site, using the user-specific
 * endpoints when the user id is not null or blank. Status is read from the cart's state through
 * PaymentStatusMapper. The two methods treat Volley errors differently: a status check logs and
 * rethrows, while a cancel logs and turns the error into a cancel result.
 */
package com.weldaza.fma.feature.checkout.thirdparty.qrpayment

import app.qrpayment.PaymentStatusMapper
import com.android.volley.VolleyError
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.cart.CancelCartPaymentsResponse
import com.galrelor.connect.utils.suspendApi
import com.cyvotor.cyvalin.model.PaymentStatus
import logging.Logger2
import com.cyvotor.cyvalin.processor.CancelResult
import com.cyvotor.cyvalin.processor.PaymentProcessor
import sales.api.CartRequests

class ConnectQrPaymentService(
    private val siteId: Int,
    private val userId: String?
) : PaymentProcessor {
    override suspend fun checkPaymentStatus(): PaymentStatus {
        return try {
            val cart: Cart? = suspendApi<Cart> { success, failure ->
                if (!userId.isNullOrBlank()) {
                    CartRequests.getCartForUser(siteId, success, failure, userId)
                } else {
                    CartRequests.getCart(siteId, success, failure)
                }
            }
            // A null cart or a cart without a state yields PENDING rather than an error.
            cart?.state?.let {
                PaymentStatusMapper.toPaymentStatusFromState(it)
            } ?: PaymentStatus.PENDING
        } catch (error: VolleyError) {
            Logger2.logError(error, "Connect QR payment status check failed")
            // Rethrown after logging, so callers of the status check must handle the VolleyError
            // themselves.
            throw error
        }
    }

    override suspend fun cancelPayment(): CancelResult {
        return try {
            val response: CancelCartPaymentsResponse = suspendApi { success, failure ->
                if (!userId.isNullOrBlank()) {
                    CartRequests.cancelCartPaymentsForUser(siteId, userId, success, failure)
                } else {
                    CartRequests.cancelCartPayments(siteId, success, failure)
                }
            }
            // Both the success and the failure path of a cancel produce a CancelResult.
            QrPaymentResultMapper.fromCancelResponse(response)
        } catch (error: VolleyError) {
            Logger2.logError(error, "Connect QR payment cancel failed")
            QrPaymentResultMapper.fromVolleyError(error)
        }
    }
}
