/*
 * Reacts to a checkout event by sending at most one navigation effect, chosen from the kinds of
 * items in the event's cart.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import app.analytics.Analytics
import app.cart.state.CheckoutEvent
import app.cart.state.extractDalroNoCart
import booking.state.BookingNavigation
import com.lorrenor.dalrono.data.enums.PricingOptionType

internal suspend fun handleCartItems(cartAndStatus: Pair<CheckoutEvent?, Boolean>, model: ClassDetailViewModel) {
        // A null event, or an event from which no cart can be extracted, returns early with
        // nothing emitted.
        val checkoutEvent = cartAndStatus.first ?: return
        val cart = checkoutEvent.extractDalroNoCart() ?: return

        val contractItem =
            cart.items.firstOrNull { it.itemType == PricingOptionType.CONTRACT.value }
        val pricingOptionItem =
            cart.items.firstOrNull { it.itemType == PricingOptionType.PRICING_OPTION.value }

        when {
            // A contract item takes priority over a pricing option, so a cart holding both goes to
            // contract details, and a cart with neither emits nothing.
            contractItem != null -> {
                model.effects.emit(
                        BookingNavigation.NavigateToContractDetails(
                            region = Analytics.NavSource.app
                        )
                    )
            }

            pricingOptionItem != null -> model.effects.emit(
                BookingNavigation.NavigateToCheckout(
                    region = Analytics.NavSource.app
                )
            )
        }
    }
