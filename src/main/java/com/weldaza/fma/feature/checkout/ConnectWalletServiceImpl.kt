/*
 * Turns a Connect gift card request into a payment method event. It fetches the card's payment
 * method through a suspended callback call, then maps a found method, a null result and a thrown
 * exception to three different events.
 */
package com.weldaza.fma.feature.checkout

import app.cart.state.CheckoutState2
import app.cart.state.GiftCardRequest as GiftCardRequestType
import app.cart.state.PaymentMethodEvent
import com.android.volley.Response
import com.weldaza.fma.feature.checkout.interfaces.GiftCardValuesReader
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.connect.utils.suspendApiCall
import sales.api.CartRequests

class ConnectWalletServiceImpl :
    GiftCardValuesReader {

    override suspend fun readRawGiftCardValues(rawGCValues: GiftCardRequestType): PaymentMethodEvent {
        // Only ConnectGiftCardRequest is accepted; any other subtype throws ClassCastException
        // here, outside the try, so the exception escapes instead of becoming an Error event.
        val giftCardRequest = rawGCValues as GiftCardRequestType.ConnectGiftCardRequest
        return try {
            val paymentMethod: PaymentMethod? = suspendApiCall { success, failure ->
                CartRequests.fetchGiftCardPaymentMethod(
                    giftCardRequest.gcExternalId,
                    giftCardRequest.siteId,
                    success?.let { pme -> Response.Listener<PaymentMethod> { data -> notifyPaymentMethod(pme, data) } },
                    failure
                )
            }
            paymentMethod?.let {
                PaymentMethodEvent.ConnectPaymentMethod(it)
            } ?: PaymentMethodEvent.Error(CheckoutState2.ThrowableErrors("Incorrect parameters passed into getGiftCardPaymentMethod"))
        } catch (ex: Exception) {
            PaymentMethodEvent.Error(CheckoutState2.ServerError(ex.message ?: "Unknown Error"))
        }
    }

    private fun notifyPaymentMethod(pme: (PaymentMethod) -> Unit, data: PaymentMethod) {
        pme(data)
    }
}
