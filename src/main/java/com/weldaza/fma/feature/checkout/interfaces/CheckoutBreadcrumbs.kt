/*
 * Defines the analytics contract for checkout. Implementations read the mutable context properties
 * (checkout type, client id, region, studio id, locale) whenever they emit an event. The abstract
 * calls cover cart screen views, status breadcrumbs, payment authorization, payment method
 * selection and errors. The discount and cart-loaded hooks have empty default bodies, so a
 * subclass emits nothing for them unless it overrides them.
 */
package com.weldaza.fma.feature.checkout.interfaces

import app.cart.state.CheckoutEvent
import com.lorrenor.dalrono.utils.DiscountType
import com.weldaza.fma.core.feature.analytics.BreadCrumbErrorTypes
import java.util.Locale

/**
 * Base class defining methods for tracking checkout-related events and breadcrumbs.
 */
abstract class CheckoutBreadcrumbs {
    /**
     * Called for the cart screen view; the response may be null, and implementations must then
     * report without cart details.
     */
    abstract fun trackCheckout(currentCartResponse: CheckoutEvent.CheckoutResponse?)


    /**
     * These are vars, so a value changed here affects every event sent afterwards, not only events
     * already queued.
     */
    abstract var checkoutType: String?
    abstract var clientId: Int?
    abstract var region: String?
    abstract var studioId: Int?
    abstract var studioLocale: Locale?

    abstract fun sendCheckoutBreadcrumb(
        status: String,
        errorMessage: String? = null,
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        paymentMethodName: String? = null,
        failureCategory: String? = null,
        cancellationReason: String? = null,
        failureReason: String? = null
    )

    /**
     * Unlike sendCheckoutBreadcrumb, paymentMethodName has no default here, so every caller must
     * pass it explicitly, even when it is null.
     */
    abstract fun sendPaymentAuthorizationBreadCrumb(
        status: String,
        failureReason: String? = null,
        cancellationReason: String? = null,
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        paymentMethodName: String?
    )

    /**
     * The payment method name is non-null here, so an implementation can always attach it.
     */
    abstract fun trackPaymentMethodStatus(
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        paymentMethodName: String,
        status: String
    )

    abstract fun trackPaymentMethod(
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        paymentMethodName: String?
    )

    abstract fun trackError(
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        errorType: BreadCrumbErrorTypes
    )

    /**
     * Tracks discount-related events.
     * @param type The type of discount
     * @param status The current status of the discount
     */
    open fun trackDiscount(
        type: DiscountType,
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        status: String
    ) {
    }

    /**
     * Empty by default: results are dropped unless a subclass overrides this.
     */
    open fun trackDiscountResult(
        type: DiscountType,
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        status: String
    ) {
    }

    /**
     * No-op unless overridden; failureReason may be null.
     */
    open fun trackDiscountFailure(
        type: DiscountType,
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        failureReason: String?
    ) {
    }

    /**
     * No-op unless overridden.
     */
    open fun trackCartLoaded(
        currentCartResponse: CheckoutEvent.CheckoutResponse?
    ) {
    }

}
