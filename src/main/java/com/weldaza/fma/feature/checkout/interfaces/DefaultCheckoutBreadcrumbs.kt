/*
 * Sends checkout analytics through the shared analytics helpers, using the constructor's mutable
 * context for region, client id, locale and checkout type. Each tracking method first calls
 * buildBreadcrumbParams to get a base attribute map from the cart response. It then adds its own
 * optional keys inside apply before passing the map on. Only a ConnectCartResponse contributes
 * cart attributes; any other or null response yields just the checkout type and APM flag.
 */
package com.weldaza.fma.feature.checkout.interfaces

import app.analytics.Analytics
import app.analytics.buildCartAttributes
import app.analytics.sendScreenView
import app.analytics.trackCartEvent
import app.analytics.trackFeatureAction
import app.analytics.trackFeatureError
import app.analytics.trackInteraction
import breadcrumbs.AttributeKey
import breadcrumbs.RegionValue
import breadcrumbs.StatusValue
import app.cart.state.CheckoutEvent
import com.weldaza.fma.core.feature.analytics.BreadCrumbErrorTypes
import java.util.Locale

/**
 * Default implementation of [CheckoutBreadcrumbs] for tracking checkout-related events and breadcrumbs.
 */
class DefaultCheckoutBreadcrumbs(
    override var studioLocale: Locale?,
    override var checkoutType: String?,
    override var clientId: Int?,
    override var region: String?,
    override var studioId: Int?
) : CheckoutBreadcrumbs() {

    /**
     * Builds shared breadcrumb parameters for checkout events.
     */
    private fun buildBreadcrumbParams(currentCartResponse: CheckoutEvent.CheckoutResponse?): MutableMap<AttributeKey, Any> {
        // The safe cast makes every response type other than ConnectCartResponse, and null, behave
        // as having no cart.
        val cart = (currentCartResponse as? CheckoutEvent.ConnectCartResponse)?.cart
        // True if any cart payment uses an alternate payment method; false when there is no cart
        // or no payments.
        val isAPM =
            cart?.payments?.any { it.paymentMethod.isAlternatePayment() } ?: false

        // With no cart, the map starts empty; otherwise cart attributes are built with the current
        // studioId.
        val params = cart?.let { buildCartAttributes(it, studioId) } ?: mutableMapOf()
        // Checkout type is added only when set, so a null checkoutType leaves the key absent
        // rather than null.
        checkoutType?.let { params[Analytics.ParamKey.checkoutType] = it }
        // Always written, so every map returned here contains at least the isApm key, even without
        // a cart.
        params[Analytics.ParamKey.isApm] = isAPM

        return params
    }

    /**
     * Tracks a tap on the cart's complete button.
     */
    override fun trackPaymentMethod(
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        paymentMethodName: String?
    ) {
        // A null region is passed on as an empty string rather than null.
        trackInteraction(
            name = Analytics.EventName.cartCompleteButton,
            feature = Analytics.ElementId.cartCheckout,
            region = RegionValue.of(region.orEmpty()),
            screen = Analytics.Screens.cart.screen,
            action = Analytics.ActionName.tap,
            additionalAttributes = buildBreadcrumbParams(currentCartResponse).apply {
                // The name key is added only for a non-null name; otherwise the event carries just
                // the base parameters.
                paymentMethodName?.let { put(Analytics.ParamKey.paymentMethodName, it) }
            }
        )
    }

    /**
     * Tracks when there's an error during checkout.
     */
    override fun trackError(
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        errorType: BreadCrumbErrorTypes
    ) {
        trackFeatureError(
            feature = Analytics.ElementId.cartCheckout,
            region = RegionValue.of(region.orEmpty()),
            screen = Analytics.Screens.cart.screen,
            additionalAttributes = buildBreadcrumbParams(currentCartResponse).apply {
                // The error type's string value goes in as an attribute on top of the base
                // parameters.
                put(Analytics.ParamKey.errorType, errorType.value)
            }
        )
    }

    /**
     * Tracks when the shopping cart is viewed.
     */
    override fun trackCheckout(currentCartResponse: CheckoutEvent.CheckoutResponse?) {
        // The screen view carries only the base parameters, with no per-event extras.
        sendScreenView(
            screenView = Analytics.Screens.cart,
            feature = Analytics.ElementId.cartCheckout,
            region = RegionValue.of(region.orEmpty()),
            additionalAttributes = buildBreadcrumbParams(currentCartResponse)
        )
    }


    /**
     * Unlike the other methods, this passes the Connect cart, clientId and locale directly to
     * trackCartEvent, alongside the attribute map. The status string goes through
     * StatusValue.validate first.
     */
    override fun sendCheckoutBreadcrumb(
        status: String,
        errorMessage: String?,
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        paymentMethodName: String?,
        failureCategory: String?,
        cancellationReason: String?,
        failureReason: String?
    ) {
        trackCartEvent(
            name = Analytics.EventName.cart,
            region = RegionValue.of(region.orEmpty()),
            status = StatusValue.validate(status),
            clientId = clientId,
            cart = (currentCartResponse as? CheckoutEvent.ConnectCartResponse)?.cart,
            studioLocale = studioLocale,
            errorMessage = errorMessage,
            additionalAttributes = buildBreadcrumbParams(currentCartResponse).apply {
                // Each of these four keys is added only when its argument is non-null; for
                // example, only a failureReason adds just that key to the base map.
                paymentMethodName?.let { put(Analytics.ParamKey.paymentMethodName, it) }
                failureCategory?.let { put(Analytics.ParamKey.failureCategory, it) }
                cancellationReason?.let { put(Analytics.ParamKey.cancellationReason, it) }
                failureReason?.let { put(Analytics.ParamKey.failureReason, it) }
            }.ifEmpty { null }
        )
    }

    /**
     * Reports a payment authorization step with the validated status string.
     */
    override fun sendPaymentAuthorizationBreadCrumb(
        status: String,
        failureReason: String?,
        cancellationReason: String?,
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        paymentMethodName: String?
    ) {
        // paymentMethodName, cancellationReason and failureReason are each attached only when
        // non-null.
        trackFeatureAction(
            name = Analytics.EventName.paymentAuthorization,
            feature = Analytics.ElementId.paymentAuthorization,
            region = RegionValue.of(region.orEmpty()),
            screen = Analytics.Screens.cart.screen,
            action = Analytics.ActionName.paymentAuthorize,
            status = StatusValue.validate(status),
            additionalAttributes = buildBreadcrumbParams(currentCartResponse).apply {
                paymentMethodName?.let { put(Analytics.ParamKey.paymentMethodName, it) }
                cancellationReason?.let { put(Analytics.ParamKey.cancellationReason, it) }
                failureReason?.let { put(Analytics.ParamKey.failureReason, it) }
            }
        )
    }

    /**
     * Reports a payment method selection with the validated status string.
     */
    override fun trackPaymentMethodStatus(
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        paymentMethodName: String,
        status: String
    ) {
        trackFeatureAction(
            name = Analytics.EventName.selectPaymentMethod,
            feature = Analytics.ElementId.selectPaymentMethod,
            region = RegionValue.of(region.orEmpty()),
            screen = Analytics.Screens.cart.screen,
            action = Analytics.ActionName.select,
            status = StatusValue.validate(status),
            additionalAttributes = buildBreadcrumbParams(currentCartResponse).apply {
                // Uses the selectedPaymentMethod key, not paymentMethodName, and always sets it
                // because the name is non-null.
                put(Analytics.ParamKey.selectedPaymentMethod, paymentMethodName)
            }
        )
    }
}
