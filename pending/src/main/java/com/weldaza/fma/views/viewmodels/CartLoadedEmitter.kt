/*
 * Suspends to emit the cart-loaded event through the view model's cart events.
 */
package com.weldaza.fma.views.viewmodels

internal suspend fun emitCartLoaded(viewModel: CheckoutViewModel) {
    viewModel.getCartEvents().emit(Event.CartLoadedEvent)
}
