/*
 * Turns a gift-card checkout error into a user message: it unwraps the error kind from the event,
 * picks a string resource for it and emits a message event on the view model's cart events.
 */
package com.weldaza.fma.views.viewmodels

import app.cart.state.CheckoutEvent as CartResponseType
import cart.CheckoutErrorType
import app.dalrono.response.ApiErrorKind

internal suspend fun emitGiftCardError(viewModel: CheckoutViewModel, cartResponseType: CartResponseType) {
    // Callers must pass an Error event whose type is a gift-card error; otherwise either cast
    // throws ClassCastException.
    val generalErrorType = (cartResponseType as CartResponseType.Error).errorType
    val errorType = (generalErrorType as CheckoutErrorType.GiftCardError).error
    // Any error kind not listed here falls back to the generic cart error message.
    val messageResId = when (errorType) {
        ApiErrorKind.GcNotRecognized ->
            com.weldaza.yogasenses.R.string.error_invalid_gift_card_number

        ApiErrorKind.GcNotConsumerModel ->
            com.weldaza.yogasenses.R.string.error_not_consumer_mode_gift_card_message

        ApiErrorKind.GcNoBalance ->
            com.weldaza.yogasenses.R.string.gift_card_no_money_left_error_message

        else ->
            com.weldaza.yogasenses.R.string.generic_messsage_cart_error
    }
    viewModel.getCartEvents().emit(Event.MessageEvent(messageResId))
}
