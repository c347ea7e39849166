/*
 * Turns checkout, discount and payment steps into analytics events for the cart screen. Every
 * public method builds an attribute map from the current cart response through buildCartMap, adds
 * its own keys, and hands the map with the normalized region to one analytics helper (interaction,
 * error, screen view, cart or feature action). The five context fields are plain mutable
 * properties, so a change made to them between calls shows up in the events sent afterwards. The
 * methods keep no other state and need no call order.
 */
package com.weldaza.fma.feature.checkout.interfaces

import com.lorrenor.dalrono.utils.DiscountType
import app.analytics.Analytics.ActionName
import app.analytics.Analytics.ElementId
import app.analytics.Analytics.EventName
import app.analytics.Analytics.ParamKey
import app.analytics.Analytics.Screens
import app.analytics.buildDalronoCartAttributes
import app.analytics.sendScreenView
import app.analytics.trackDalronoCart
import app.analytics.trackFeatureAction
import app.analytics.trackFeatureError
import app.analytics.trackInteraction
import app.cart.state.CheckoutEvent
import app.cart2.getPaymentSourceAmount
import app.cart2.sumAccountPayments
import breadcrumbs.AttributeKey
import breadcrumbs.CancelEventLabels
import breadcrumbs.RegionValue
import breadcrumbs.StatusValue
import com.weldaza.fma.core.feature.analytics.BreadCrumbErrorTypes
import java.util.Locale

/**
 * [CheckoutBreadcrumbs] that sends checkout events to analytics, adding the cart attributes
 * and the current studio, client and region context.
 */
internal class CheckoutBreadcrumbsImpl(
    studioLocale: Locale?,
    checkoutType: String?,
    clientId: Int?,
    region: String?,
    studioId: Int?,
) : CheckoutBreadcrumbs() {

    /**
     * The constructor values only seed these vars. Each method reads them at send time, not at
     * construction.
     */
    override var studioLocale: Locale? = studioLocale
    override var checkoutType: String? = checkoutType
    override var clientId: Int? = clientId
    override var region: String? = region
    override var studioId: Int? = studioId

    /**
     * Picks the cart from the response, if there is one, and returns its attributes as a mutable
     * map so callers can add their own keys. For example, a PaymentAuthorizationPending response
     * yields its dalronoCart's attributes, while a null response or any other variant yields an
     * empty map.
     */
    private fun buildCartMap(currentCartResponse: CheckoutEvent.CheckoutResponse?): MutableMap<AttributeKey, Any> {
        val cart = when (currentCartResponse) {
            is CheckoutEvent.DalroNoCartResponse -> currentCartResponse.cart
            is CheckoutEvent.PaymentAuthorizationRequired -> currentCartResponse.dalronoCart
            is CheckoutEvent.PaymentAuthorizationPending -> currentCartResponse.dalronoCart
            else -> null
        }
        return if (cart != null) {
            buildDalronoCartAttributes(
                cart,
                studioId,
                clientId,
                checkoutType,
            )
        } else {
            // Empty but mutable, so the callers' put and index-set calls still work when there is
            // no cart.
            mutableMapOf()
        }
    }

    override fun trackPaymentMethod(
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        paymentMethodName: String?,
    ) {
        // Sent as a tap under the cart complete-button name. Here and in every other method, a
        // null region reaches RegionValue.normalize as an empty string.
        trackInteraction(
            name = EventName.cartCompleteButton,
            feature = ElementId.cartCheckout,
            region = RegionValue.normalize(region.orEmpty()),
            screen = Screens.cart.screen,
            action = ActionName.tap,
            additionalAttributes = buildCartMap(currentCartResponse).apply {
                // Skipped for a null name, so the key is absent rather than set to null.
                paymentMethodName?.let { put(ParamKey.paymentMethodName, it) }
            }
        )
    }

    override fun trackError(
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        errorType: BreadCrumbErrorTypes,
    ) {
        // The error type's value is always put, and it replaces any same-named key the cart
        // attributes held.
        trackFeatureError(
            feature = ElementId.cartCheckout,
            region = RegionValue.normalize(region.orEmpty()),
            screen = Screens.cart.screen,
            additionalAttributes = buildCartMap(currentCartResponse).apply {
                put(ParamKey.errorType, errorType.value)
            }
        )
    }

    override fun trackCheckout(
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
    ) {
        // A screen view of the cart with the cart attributes only.
        sendScreenView(
            screenView = Screens.cart,
            feature = ElementId.cartCheckout,
            region = RegionValue.normalize(region.orEmpty()),
            additionalAttributes = buildCartMap(currentCartResponse)
        )
    }

    // ---- Core cart event (detailed) ----
    override fun sendCheckoutBreadcrumb(
        status: String,
        errorMessage: String?,
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        paymentMethodName: String?,
        failureCategory: String?,
        cancellationReason: String?,
        failureReason: String?,
    ) {
        // The cart argument is filled only for a DalroNoCartResponse. buildCartMap also reads the
        // cart of the two payment authorization variants, so for those the attributes are present
        // but this argument is null.
        trackDalronoCart(
            name = EventName.cart,
            region = RegionValue.normalize(region.orEmpty()),
            status = StatusValue.validate(status),
            clientId = clientId,
            cart = when (currentCartResponse) {
                is CheckoutEvent.DalroNoCartResponse -> currentCartResponse.cart
                else -> null
            },
            studioLocale = studioLocale,
            errorMessage = errorMessage,
            additionalAttributes = buildCartMap(currentCartResponse).apply {
                // Each of the four optional fields is added only when it is not null.
                paymentMethodName?.let { put(ParamKey.paymentMethodName, it) }
                failureCategory?.let { put(ParamKey.failureCategory, it) }
                cancellationReason?.let { put(ParamKey.cancellationReason, it) }
                failureReason?.let { put(ParamKey.failureReason, it) }
            },
        )
    }

    // ---- Discount events (cart params plus type-specific extras on success) ----
    override fun trackDiscount(
        type: DiscountType,
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        status: String
    ) {
        // The arguments are positional: the type gives the event name and category, the action is
        // add, and the status passes through StatusValue.validate.
        trackFeatureAction(
            type.analyticsName(),
            type.analyticsCategory(),
            RegionValue.normalize(region.orEmpty()),
            Screens.cart.screen,
            ActionName.add,
            StatusValue.validate(status),
            buildCartMap(currentCartResponse).also {
                // Amounts are added only when the raw status string equals the success outcome
                // label exactly. Any other type or status sends the cart attributes alone.
                when {
                    type == DiscountType.GIFT_CARD && status == CancelEventLabels.Outcome.success() -> {
                        val cart = when (currentCartResponse) {
                            is CheckoutEvent.DalroNoCartResponse -> currentCartResponse.cart
                            else -> null
                        }
                        // Inside sumOf, it is each gift card, while the named sumBalance keeps the
                        // outer it bound to the map. A null balance counts as 0.0. A null cart,
                        // referenceDetails or list skips the key. For example, balances 25.0, null
                        // and 10.5 store "35.5".
                        cart?.referenceDetails?.giftCards?.sumOf { it.balance ?: 0.0 }?.let { sumBalance ->
                            it[ParamKey.remainingBalance] = sumBalance.toString()
                        }
                        if (cart != null) {
                            // Sums getPaymentSourceAmount for each gift card's id. A card with a
                            // null id adds 0.0, and a null list skips the key. For example,
                            // amounts 20.0 and 5.0 store "25.0".
                            cart.giftCards?.sumOf { giftCard ->
                                giftCard.id?.let { id -> cart.getPaymentSourceAmount(id) } ?: 0.0
                            }?.let { sumPayment ->
                                it[ParamKey.giftCardValue] = sumPayment.toString()
                            }
                        }
                    }

                    type == DiscountType.ACCOUNT_CREDIT && status == CancelEventLabels.Outcome.success() -> {
                        val cart = when (currentCartResponse) {
                            is CheckoutEvent.DalroNoCartResponse -> currentCartResponse.cart
                            else -> null
                        }
                        // Only a DalroNoCartResponse cart is read, so authorization responses and
                        // a null sum leave creditAmount out.
                        cart?.sumAccountPayments()?.let { sum ->
                            it[ParamKey.creditAmount] = sum.toString()
                        }
                    }

                    else -> {}
                }
            }
        )
    }

    override fun trackDiscountFailure(
        type: DiscountType,
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        failureReason: String?
    ) {
        // Same shape as trackDiscount, but the status is always the failure outcome and no amounts
        // are added. Only a non-null failure reason is added.
        trackFeatureAction(
            type.analyticsName(),
            type.analyticsCategory(),
            RegionValue.normalize(region.orEmpty()),
            Screens.cart.screen,
            ActionName.add,
            StatusValue.validate(CancelEventLabels.Outcome.failure()),
            buildCartMap(currentCartResponse).also {
                failureReason?.let { reason ->
                    it[ParamKey.failureReason] = reason
                }
            }
        )
    }

    override fun trackDiscountResult(
        type: DiscountType,
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        status: String
    ) {
        // Uses the type's alias instead of its name, the remove action, and the cart attributes
        // only.
        trackFeatureAction(
            type.analyticsAlias(),
            type.analyticsCategory(),
            RegionValue.normalize(region.orEmpty()),
            Screens.cart.screen,
            ActionName.remove,
            StatusValue.validate(status),
            buildCartMap(currentCartResponse)
        )
    }

    // ---- Payment authorization event (detailed) ----
    override fun sendPaymentAuthorizationBreadCrumb(
        status: String,
        failureReason: String?,
        cancellationReason: String?,
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        paymentMethodName: String?,
    ) {
        // The status passes through StatusValue.validate. The three optional fields are added only
        // when they are not null.
        trackFeatureAction(
            name = EventName.paymentAuthorization,
            feature = ElementId.paymentAuthorization,
            region = RegionValue.normalize(region.orEmpty()),
            screen = Screens.cart.screen,
            action = ActionName.paymentAuthorize,
            status = StatusValue.validate(status),
            additionalAttributes = buildCartMap(currentCartResponse).apply {
               paymentMethodName?.let { put(ParamKey.paymentMethodName, it) }
               cancellationReason?.let { put(ParamKey.cancellationReason, it) }
                failureReason?.let { put(ParamKey.failureReason, it) }
            }
        )
    }

    override fun trackPaymentMethodStatus(
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        paymentMethodName: String,
        status: String
    ) {
        trackFeatureAction(
            name = EventName.selectPaymentMethod,
            feature = ElementId.selectPaymentMethod,
            region = RegionValue.normalize(region.orEmpty()),
            screen = Screens.cart.screen,
            action = ActionName.select,
            status = StatusValue.validate(status),
            additionalAttributes = buildCartMap(currentCartResponse).apply {
                // Always put, since the name parameter is non-null here.
                put(ParamKey.selectedPaymentMethod, paymentMethodName)
            }
        )
    }

    override fun trackCartLoaded(
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
    ) {
        // Sent as a tap on the service fee info icon, carrying the cart attributes.
        trackInteraction(
            name = EventName.serviceFeeInfoIcon,
            feature = ElementId.serviceFeeInfo,
            region = RegionValue.normalize(region.orEmpty()),
            screen = Screens.cart.screen,
            action = ActionName.tap,
            additionalAttributes = buildCartMap(currentCartResponse)
        )
    }
}
