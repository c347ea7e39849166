/*
 * Folds a flow of checkout view data into one screen state. Each emission replaces only the field
 * matching its variant, so the latest value of each section accumulates.
 */
package com.weldaza.fma.views.checkout

import androidx.compose.runtime.MutableState
import app.cart.state.CheckoutViewData
import kotlinx.coroutines.flow.FlowCollector

internal class CheckoutScreenStateCollector(
    private val state: MutableState<CheckoutScreenState>
) : FlowCollector<CheckoutViewData> {
    /**
     * Reads the current state, copies it with one field changed, then writes it back in a single
     * assignment.
     */
    override suspend fun emit(value: CheckoutViewData) {
        // The three disclaimer variants share purchaseMessageViewData, so whichever arrives last
        // wins.
        val updated = state.value.let { current ->
            when (value) {
                is CheckoutViewData.PaymentMethodViewData -> current.copy(paymentMethod = value)
                is CheckoutViewData.CTAViewData -> current.copy(cta = value)
                is CheckoutViewData.ContractViewData -> current.copy(contract = value)
                is CheckoutViewData.HeaderViewData -> current.copy(header = value)
                is CheckoutViewData.ServicesViewData -> current.copy(services = value)
                is CheckoutViewData.TotalDueViewData -> current.copy(orderTotal = value)
                is CheckoutViewData.AdjustmentViewData -> {
                    // Adjustment subtypes each map to their own field: promo code, gift cards or
                    // account credit.
                    when (value) {
                        is CheckoutViewData.PromoCodeViewData -> current.copy(promoCode = value)
                        is CheckoutViewData.GiftCardsViewData -> current.copy(giftCard = value)
                        is CheckoutViewData.AccountCreditViewData -> current.copy(accountCredit = value)
                    }
                }
                is CheckoutViewData.ProfileInformationViewData -> current.copy(profileInfo = value)
                is CheckoutViewData.PaymentDisclaimerViewData.PurchaseDisclaimer,
                is CheckoutViewData.PaymentDisclaimerViewData.PollingPurchaseDisclaimer,
                is CheckoutViewData.PaymentDisclaimerViewData.PaymentErrorPurchaseDisclaimer ->
                    current.copy(purchaseMessageViewData = value)
                // Empty data keeps the current state unchanged.
                CheckoutViewData.EmptyViewData -> current
            }
        }
        state.value = updated
    }
}
