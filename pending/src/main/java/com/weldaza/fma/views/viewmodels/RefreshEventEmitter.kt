/*
 * Suspends to emit the refresh event through the view model's cart events.
 */
package com.weldaza.fma.views.viewmodels

internal suspend fun emitRefreshEvent(viewModel: CheckoutViewModel) {
    viewModel.getCartEvents().emit(Event.RefreshEvent)
}
