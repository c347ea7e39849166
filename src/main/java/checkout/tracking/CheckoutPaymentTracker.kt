/*
 * Records checkout analytics breadcrumbs for discounts, payment methods, payment outcomes and cart
 * fee problems, and forwards each event to a listener picked by the cart service type. Listener
 * calls are skipped until initListener or resetListener creates a listener, and again after reset
 * clears it. The class caches the selected payment method, as a PaymentMethod for Connect carts
 * and as an id string for DalroNo carts, together with a missing flag. onPaymentMethodChanged
 * compares against that cache so it reports only real changes. cartReported and discountStates
 * suppress repeated reports until reset clears them. onCartAction routes the results of add and
 * remove actions into the discount reporting.
 */
package checkout.tracking

import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutState2
import app.cart2.findSelectedPaymentMethod
import breadcrumbs.CancelEventLabels
import com.weldaza.fma.core.feature.analytics.BreadCrumbErrorTypes
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.checkout.CartServiceType
import com.weldaza.fma.feature.checkout.data.CartAction
import com.weldaza.fma.feature.checkout.interfaces.CheckoutBreadcrumbs
import com.weldaza.fma.feature.checkout.interfaces.CheckoutBreadcrumbsImpl as DalroNoCheckoutBreadcrumbs
import com.weldaza.fma.feature.checkout.interfaces.DefaultCheckoutBreadcrumbs
import com.lorrenor.dalrono.utils.DiscountType
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.connect.utils.CartStatusUtils
import java.math.BigDecimal
import java.util.Locale

/**
 * getCartServiceType is called on every createListener run, so the listener type follows the
 * service type at the moment the listener is built, not when the tracker is built.
 */
class CheckoutPaymentTracker(
    private val getCartServiceType: () -> CartServiceType?,
) {
    /**
     * Stays null until initListener or resetListener runs, and reset sets it back to null, so
     * tracking must be initialised again after a reset.
     */
    private var listener: CheckoutBreadcrumbs? = null

    // Payment Method Fields
    private var paymentMethod: PaymentMethod? = null
    /**
     * Holds the id of the DalroNo selected method, which onPaymentMethodChanged compares against;
     * getPaymentMethodName does not read it.
     */
    private var paymentMethodName: String? = null
    /**
     * Makes notifyCartLoaded call trackCheckout at most once between resets.
     */
    private var cartReported = false

    // Payment Method Flags
    private var paymentMethodMissing = false
    // We use this map to prevent multiple firings
    private val discountStates = mutableMapOf<DiscountType, Boolean>()

    /**
     * Any other service type, including a null one, yields no listener, and every listener call
     * then does nothing.
     */
    private fun createListener(
        studioLocale: Locale?,
        checkoutType: String?,
        clientId: Int?,
        region: String?,
        studioId: Int?,
    ): CheckoutBreadcrumbs? =
        when (getCartServiceType()) {
            CartServiceType.CONNECT ->
                DefaultCheckoutBreadcrumbs(
                    studioLocale,
                    checkoutType,
                    clientId,
                    region,
                    studioId,
                )
            CartServiceType.CONS_PLAT ->
                DalroNoCheckoutBreadcrumbs(
                    studioLocale,
                    checkoutType,
                    clientId,
                    region,
                    studioId,
                )
            else -> null
        }

    /**
     * Success responses go through notifyDiscountApplied, so its duplicate suppression applies
     * here too. Error responses are turned into a failure reason, and other event kinds are
     * ignored.
     */
    private fun onAddDiscount(
        discountType: DiscountType,
        response: CheckoutEvent,
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
    ) {
        if (response is CheckoutEvent.CheckoutResponse) {
            // The response itself is passed as the current cart, not currentCartResponse, so the
            // breadcrumb describes the cart after the discount.
            notifyDiscountApplied(
                discountType,
                response,
                CancelEventLabels.successStatus(),
            )
        } else if (response is CheckoutEvent.Error) {
            val failureReason =
                when (discountType) {
                    // The promo reason falls back from the exception message to the API error
                    // detail and then to its title. A ValidationError uses its code key, and any
                    // other error type gives null, which reports nothing.
                    DiscountType.PROMO_CODE -> {
                        when (val errorType = response.errorType) {
                            is CheckoutState2.PromoCodeError ->
                                errorType.exception?.message
                                    ?: errorType.dalronoApiError?.detail
                                    ?: errorType.dalronoApiError?.title
                            is CheckoutState2.ValidationError -> errorType.code.key
                            else -> null
                        }
                    }

                    // Only a GiftCardError with a code yields a reason. Otherwise the result is
                    // null and no failure is tracked.
                    DiscountType.GIFT_CARD ->
                        (response.errorType as? CheckoutState2.GiftCardError)?.error?.code

                    // Other discount types have no detailed failure reason.
                    else -> ""
                }
            // Account credit maps to the empty string rather than null, so its failures are still
            // reported.
            if (failureReason != null) {
                notifyDiscountFailed(
                    discountType,
                    currentCartResponse,
                    failureReason,
                )
            }
        }
    }

    /**
     * Only successful removals are tracked. A failed removal sends nothing and leaves
     * discountStates unchanged.
     */
    private fun onRemoveDiscount(
        discountType: DiscountType,
        response: CheckoutEvent,
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
    ) {
        if (response is CheckoutEvent.CheckoutResponse) {
            notifyDiscountRemoved(
                discountType,
                response,
                CancelEventLabels.successStatus(),
            )
        }
    }

    private fun notifyDiscountFailed(
        type: DiscountType,
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        failureReason: String,
    ) {
        // Does not touch discountStates, so a later success is still reported unless an earlier
        // success was already recorded.
        listener?.trackDiscountFailure(type, currentCartResponse, failureReason)
    }

    /**
     * A null response or an unrecognised response type leaves the cached method and the missing
     * flag as they were.
     */
    fun updatePaymentMethod(currentCartResponse: CheckoutEvent.CheckoutResponse?) {
        when (currentCartResponse) {
            is CheckoutEvent.ConnectCartResponse -> {
                val paymentMethod = CartStatusUtils.findPaymentMethod(currentCartResponse.cart)
                paymentMethodMissing = paymentMethod == null
                this.paymentMethod = paymentMethod
            }
            is CheckoutEvent.DalroNoCartResponse -> {
                val cart = currentCartResponse.cart
                // mapNotNull drops selections that findSelectedPaymentMethod cannot resolve. The
                // first remaining method that is neither Account nor GiftCard wins, so selections
                // [GiftCard, Card] store the Card id.
                val paymentMethod =
                    cart.selectedPaymentMethods
                        .mapNotNull { selectedPaymentMethodResponse ->
                            cart.findSelectedPaymentMethod(selectedPaymentMethodResponse)
                        }.firstOrNull { method ->
                            method.method != "Account" && method.method != "GiftCard"
                        }
                // The DalroNo branch stores only the id. The PaymentMethod read by
                // getPaymentMethodName is left unchanged.
                this.paymentMethodName = paymentMethod?.id
                paymentMethodMissing = paymentMethod == null
            }
            else -> {}
        }
    }

    fun onCartAction(
        action: CartAction?,
        response: CheckoutEvent,
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
    ) {
        if (action == null) return
        when (action) {
            CartAction.ADD_PROMO_CODE -> onAddDiscount(DiscountType.PROMO_CODE, response, currentCartResponse)
            CartAction.REMOVE_PROMO_CODE -> onRemoveDiscount(DiscountType.PROMO_CODE, response, currentCartResponse)
            CartAction.ADD_GIFT_CARD -> onAddDiscount(DiscountType.GIFT_CARD, response, currentCartResponse)
            CartAction.REMOVE_GIFT_CARD -> onRemoveDiscount(DiscountType.GIFT_CARD, response, currentCartResponse)
            CartAction.APPLY_ACCOUNT_CREDIT -> onAddDiscount(DiscountType.ACCOUNT_CREDIT, response, currentCartResponse)
            CartAction.REMOVE_ACCOUNT_CREDIT ->
                onRemoveDiscount(
                    DiscountType.ACCOUNT_CREDIT,
                    response,
                    currentCartResponse,
                )
        }
    }

    /**
     * Both errors are checked only when the cart has fees, and they are independent, so one cart
     * can produce both.
     */
    fun reportServiceFeeIssues(cartResponse: CheckoutEvent.CheckoutResponse?) {
        var serviceFeesAvailability = false
        var hasNegativeTotal = false
        when (cartResponse) {
            is CheckoutEvent.ConnectCartResponse -> {
                serviceFeesAvailability = cartResponse.cart.serviceFees?.isNotEmpty() == true
                // A missing total counts as zero, which is not negative, so no NEGATIVE_CART_TOTAL
                // is sent.
                hasNegativeTotal = (cartResponse.cart.totals?.total ?: BigDecimal.ZERO) < BigDecimal.ZERO
            }
            is CheckoutEvent.DalroNoCartResponse -> {
                serviceFeesAvailability =
                    cartResponse.cart.totals?.details?.fees
                        ?.isNotEmpty() == true
                // The DalroNo total is converted through its string form, so a total of -1.5
                // becomes BigDecimal -1.5 and counts as negative.
                hasNegativeTotal =
                    (cartResponse.cart.totals?.total?.let { BigDecimal(it.toString()) } ?: BigDecimal.ZERO) < BigDecimal.ZERO
            }
            else -> return
        }
        if (serviceFeesAvailability) {
            // Fees on a cart while the service fee flag is off are reported as an error.
            if (!DevelopmentFlags.ENABLE_SERVICE_FEE_LOGIC.isEnabled()) {
                listener?.trackError(cartResponse, BreadCrumbErrorTypes.SERVICE_FEE_DISABLED)
            }
            if (hasNegativeTotal) {
                listener?.trackError(cartResponse, BreadCrumbErrorTypes.NEGATIVE_CART_TOTAL)
            }
        }
    }

    /**
     * Clears the listener along with all caches and flags, so initListener or resetListener must
     * run before any breadcrumb is sent again.
     */
    fun reset() {
        listener = null
        cartReported = false
        discountStates.clear()
        paymentMethod = null
        paymentMethodName = null
        paymentMethodMissing = false
    }

    /**
     * Only the Connect branch of updatePaymentMethod sets this PaymentMethod, so DalroNo carts
     * return whatever an earlier Connect update left, or null.
     */
    fun getPaymentMethodName() = paymentMethod?.name

    fun initListener(
        studioLocale: Locale?,
        checkoutType: String?,
        clientId: Int?,
        region: String?,
        studioId: Int?,
    ) {
        // When a listener exists, its fields are updated in place and the return inside the inline
        // apply leaves initListener. The service type is then not read again, and a new listener
        // is built only when none exists.
        listener?.apply {
            this.studioLocale = studioLocale
            this.checkoutType = checkoutType
            this.clientId = clientId
            this.region = region
            this.studioId = studioId
            return
        }
        this.listener = createListener(studioLocale, checkoutType, clientId, region, studioId)
    }

    fun resetListener(
        studioLocale: Locale?,
        checkoutType: String?,
        clientId: Int?,
        region: String?,
        studioId: Int?,
    ) {
        // Always builds a new listener from the current service type and discards the old one,
        // unlike initListener.
        this.listener = createListener(studioLocale, checkoutType, clientId, region, studioId)
    }

    fun notifyPaymentResult(
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        success: Boolean,
        paymentMethodName: String?,
        failureReason: String?,
    ) {
        // The boolean is mapped to the success or failure label on the authorization breadcrumb.
        listener?.sendPaymentAuthorizationBreadCrumb(
            status = if (success) CancelEventLabels.successStatus() else CancelEventLabels.failureStatus(),
            failureReason = failureReason,
            currentCartResponse = currentCartResponse,
            paymentMethodName = paymentMethodName,
        )
    }

    fun notifyPaymentMethodUpdated(
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        paymentMethodName: String?,
    ) {
        // Sent on every call, with no comparison against the cached method.
        listener?.trackPaymentMethod(currentCartResponse, paymentMethodName)
    }

    fun notifyCartLoaded(currentCartResponse: CheckoutEvent.CheckoutResponse?) {
        // A null response neither reports nor sets the flag. The flag is set even while the
        // listener is null, so that cart is not reported later unless reset runs.
        if (!cartReported && currentCartResponse != null) {
            listener?.trackCheckout(currentCartResponse)
            cartReported = true
        }
    }

    fun notifyPaymentPending(
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        paymentMethodName: String?,
    ) {
        // Pending is sent on the checkout breadcrumb, whereas notifyPaymentStarted sends it on the
        // authorization breadcrumb.
        listener?.sendCheckoutBreadcrumb(
            status = CancelEventLabels.pendingStatus(),
            currentCartResponse = currentCartResponse,
            paymentMethodName = paymentMethodName,
        )
    }

    fun notifyPaymentCancelledByTrigger(
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        cancellationTrigger: String,
    ) {
        // The trigger is passed as the cancellation reason, and no payment method name is sent.
        listener?.sendCheckoutBreadcrumb(
            status = CancelEventLabels.cancelledStatus(),
            currentCartResponse = currentCartResponse,
            cancellationReason = cancellationTrigger,
        )
    }

    fun notifyPaymentSuccess(
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        paymentMethodName: String?,
    ) {
        // Checkout-level success, separate from the authorization result that notifyPaymentResult
        // sends.
        listener?.sendCheckoutBreadcrumb(
            status = CancelEventLabels.successStatus(),
            currentCartResponse = currentCartResponse,
            paymentMethodName = paymentMethodName,
        )
    }

    fun notifyPaymentFailed(
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        errorMessage: String? = null,
        failureCategory: String? = null,
        failureReason: String? = null,
    ) {
        // Every detail field is optional and defaults to null when the caller leaves it out.
        listener?.sendCheckoutBreadcrumb(
            status = CancelEventLabels.failureStatus(),
            errorMessage = errorMessage,
            currentCartResponse = currentCartResponse,
            failureCategory = failureCategory,
            failureReason = failureReason,
        )
    }

    /**
     * A success sets discountStates[type] to true, and any later success for that type is dropped
     * until a removal or a non-success clears it. Success followed by success reports once, while
     * failure followed by success reports both.
     */
    fun notifyDiscountApplied(
        type: DiscountType,
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        status: String,
    ): Unit = with(CancelEventLabels) {
        // A successful application is only reported again after the discount has been removed.
        if (status == successStatus() &&
            discountStates[type] == true
        ) {
            return // Prevent reporting successful application multiple times
        }
        listener?.trackDiscount(type, currentCartResponse, status)
        // Any non-success status stores false, so the next success is reported again.
        discountStates[type] = status == successStatus()
    }

    fun notifyDiscountRemoved(
        type: DiscountType,
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        status: String,
    ) {
        listener?.trackDiscountResult(type, currentCartResponse, status)
        // Only a successful removal re-arms success reporting for this type.
        if (status == CancelEventLabels.successStatus()) discountStates[type] = false
    }

    fun notifyPaymentStarted(
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        paymentMethodName: String?,
    ) {
        // Starts the authorization sequence with a pending status, which notifyPaymentResult or
        // notifyPaymentCancelledByUser later follows up.
        listener?.sendPaymentAuthorizationBreadCrumb(
            status = CancelEventLabels.pendingStatus(),
            currentCartResponse = currentCartResponse,
            paymentMethodName = paymentMethodName,
        )
    }

    fun notifyPaymentCancelledByUser(
        currentCartResponse: CheckoutEvent.CheckoutResponse?,
        paymentMethodName: String?,
        cancellationReason: String?,
    ) {
        // A user cancellation is sent on the authorization breadcrumb, while
        // notifyPaymentCancelledByTrigger uses the checkout breadcrumb.
        listener?.sendPaymentAuthorizationBreadCrumb(
            status = CancelEventLabels.cancelledStatus(),
            currentCartResponse = currentCartResponse,
            paymentMethodName = paymentMethodName,
            cancellationReason = cancellationReason,
        )
    }

    /**
     * Sends trackPaymentMethodStatus only when the selected method differs from the cache or was
     * missing, then refreshes the cache. Connect carts also report on a first load.
     */
    fun onPaymentMethodChanged(
        currentCartResponse: CheckoutEvent.CheckoutResponse,
        success: Boolean,
    ) {
        // Computed before the update below, so it still reflects the empty cache. On a first load
        // the cache is filled first, and the DalroNo branch then records no status event.
        var firstLoad = paymentMethod == null && paymentMethodName == null
        // Once filled, the cache equals the current selection, so only firstLoad lets the branches
        // below proceed.
        if (firstLoad) {
            updatePaymentMethod(currentCartResponse)
        }
        when (currentCartResponse) {
            is CheckoutEvent.DalroNoCartResponse -> {
                val cart = currentCartResponse.cart
                val paymentMethod =
                    cart.selectedPaymentMethods
                        .mapNotNull { selectedPaymentMethodResponse ->
                            cart.findSelectedPaymentMethod(selectedPaymentMethodResponse)
                        }
                        .firstOrNull { method ->
                            method.method != "Account" && method.method != "GiftCard"
                        }
                paymentMethod?.method?.let {
                    // A selection without a method string is skipped. With cached id c1 and new id
                    // c2 the method string is reported, and the cache then becomes c2.
                    if (firstLoad || paymentMethod.id != paymentMethodName || paymentMethodMissing) {
                        if (!firstLoad)
                            listener?.trackPaymentMethodStatus(
                                currentCartResponse,
                                it,
                                if (success) CancelEventLabels.successStatus() else CancelEventLabels.failureStatus(),
                            )

                        // The flag is cleared first and then recomputed from the same cart by
                        // updatePaymentMethod.
                        paymentMethodMissing = false
                        updatePaymentMethod(currentCartResponse)
                    }
                }
            }
            is CheckoutEvent.ConnectCartResponse -> {
                // A selection equal to the cached PaymentMethod is skipped unless this is a first
                // load or the method was missing. On a first load the same method is therefore
                // still reported.
                CartStatusUtils
                    .findPaymentMethod(currentCartResponse.cart)
                    ?.takeUnless { !firstLoad && it == paymentMethod && !paymentMethodMissing }
                    ?.let {
                        listener?.trackPaymentMethodStatus(
                            currentCartResponse,
                            it.name,
                            if (success) CancelEventLabels.successStatus() else CancelEventLabels.failureStatus(),
                        )
                        // Refreshes the cache after reporting so the next identical selection is
                        // skipped.
                        updatePaymentMethod(currentCartResponse)
                    }
            }
            else -> {
                // Ignore
            }
        }
    }

    /**
     * Sent on every call, unlike notifyCartLoaded, which reports only once between resets.
     */
    fun notifyCartUpdated(currentCartResponse: CheckoutEvent.CheckoutResponse?) {
        listener?.trackCartLoaded(currentCartResponse)
    }
}
