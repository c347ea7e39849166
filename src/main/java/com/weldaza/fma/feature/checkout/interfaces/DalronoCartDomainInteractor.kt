/*
 * Adapts a Dalrono cart, held by an injected CheckoutCartService, to the CheckoutController
 * interface. Most queries re-read the cart from cartStore.cartState through currentCart and derive
 * their answers from its items, discounts, totals and reference payment methods, returning null,
 * false or zero when no Dalrono cart is loaded. Commands never change the cart directly: they wrap
 * ids and codes in action objects and hand them to cartStore, so their outcome shows up later in
 * the service's cart state. checkout is gated by feature flags and chooses between booking a class
 * or course with its pricing option and a plain checkout, both carrying the BookingRepository
 * profile link. setPosCache copies the cart's card and account amounts into a POS consumption map.
 */
package com.weldaza.fma.feature.checkout.interfaces

import booking.BookingRepository
import app.cart2.findSelectedPaymentMethod
import app.cart2.getPaymentSourceAmount
import app.cart2.hasAccountSelected
import app.cart2.isAuthorizationChallenged
import app.cart.validation.findSelectedMethod
import app.cart.validation.getPaymentMethodKey
import app.cart.validation.hasAlternatePayment
import app.cart.validation.isAlternatePayment
import app.cart.state.PaymentMethodEvent
import app.cart.state.BookWithRequest
import app.cart.state.CartRequest as CartLoadAction
import app.cart.state.CartRequest2 as CartRequest
import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutRequest
import app.cart.state.DiscountAction
import app.cart.state.PaymentAction
import app.cart.state.RemovePaymentAction
import app.cart.state.extractDalroNoCart
import com.android.volley.Response
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.core.flags.ProductFlags
import com.weldaza.fma.feature.checkout.CartServiceType
import com.weldaza.fma.feature.checkout.data.CartAction
import com.weldaza.fma.feature.checkout.findPreferredCreditCard
import com.weldaza.fma.util.POSCache
import com.weldaza.fma.util.PosConsumptionMap
import com.lorrenor.dalrono.data.ClientPaymentMethod
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.StandardIdSourceKeys
import com.lorrenor.dalrono.data.enums.CartDiscountType
import com.lorrenor.dalrono.data.enums.CartItem
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.weldaza.fma.Application
import com.galrelor.connect.utils.awaitApiResponse
import java.math.BigDecimal
import org.koin.java.KoinJavaComponent
import sales.api.CartRequests

/**
 * Keeps no cart of its own; both dependencies are resolved lazily through Koin on first access.
 */
class DalronoCartDomainInteractor : CheckoutController {

    val cartStore: CheckoutCartService by KoinJavaComponent.inject(CheckoutCartService::class.java)
    private val bookingRepository: BookingRepository by KoinJavaComponent.inject(BookingRepository::class.java)

    /**
     * Same result as getPaymentToken: the method string of the selected alternate payment method,
     * or null when there is no cart or no alternate payment.
     */
    override fun getUserId(): String? {
        return findSelectedClientPaymentMethod()?.method
    }

    override fun getPaymentToken(): String? {
        return findSelectedClientPaymentMethod()?.method
    }

    override fun getCartId(): String? {
        return currentCart()?.id
    }

    override fun getServiceType(): CartServiceType {
        return CartServiceType.CONS_PLAT
    }

    override fun getAppliedPromoCode(): String? {
        // The first promo or referral discount id serves as the applied code; removePromoCode removes that
        // discount.
        return currentCart()?.discounts?.find { it.discountType in listOf(CartDiscountType.PROMO_CODE.value, CartDiscountType.REFERRAL_CODE.value) }?.id
    }

    override fun applyGiftCard() {
        TODO("Not yet implemented")
    }

    /**
     * Bridges the Volley callback request into a suspend call; any exception thrown while awaiting
     * becomes null, so callers cannot tell a failure from an absent cart.
     */
    override suspend fun getConnectCart(siteId: Int, userId: String?): Cart? {
        return try {
            awaitApiResponse<Cart> { success, error ->
                fetchCartRequest(siteId, userId, success, error)
            }
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * When function is null, requestCart receives a null success listener.
     */
    private fun fetchCartRequest(siteId: Int, userId: String?, function: ((Cart?) -> Unit)?, failure: Response.ErrorListener) {
        CartRequests.requestCart(
            siteId,
            function?.let { function -> Response.Listener { cart -> invokeCallback(function, cart) } },
            failure,
            userId
        )
    }

    private fun invokeCallback(function: (Cart?) -> Unit, cart: Cart?) {
        function(cart)
    }

    /**
     * Only InitializeCartRequest is forwarded; any other CartRequest variant is ignored without
     * notice.
     */
    override fun addToCart(initializeValues: CartRequest) {
        if (initializeValues !is CartRequest.InitializeCartRequest) return
        cartStore.initializeCart(initializeValues)
    }

    override fun checkout(cartResponse: CheckoutEvent.CheckoutResponse, userId: String?, bookWithNeeded: Boolean) {
        if (!ProductFlags.DALRONO_CART_P0.isEnabled()) {
            return
        }

        // && binds tighter than ||, so this reads ((V2 && CLASSES) || ENROLLMENTS) &&
        // bookWithNeeded; with V2 on, CLASSES off, ENROLLMENTS on and bookWithNeeded true it is
        // true.
        val displayingClassesOrEnrollmentsAndBookWithNeeded =
            (DevelopmentFlags.DALRONO_CARTING_CLASSES_V2.isEnabled() && ProductFlags.DALRONO_CARTING_CLASSES.isEnabled()
                    || DevelopmentFlags.DALRONO_ENROLLMENTS.isEnabled()) && bookWithNeeded

        val cart = currentCart()
        // A cart whose authorization is challenged takes the plain checkout branch even when
        // booking is needed.
        if (displayingClassesOrEnrollmentsAndBookWithNeeded && cart != null && !cart.isAuthorizationChallenged()) {
            // The elvis return here and for the pricing option leaves checkout entirely, so a cart
            // lacking either item submits nothing at all.
            val cartItemId = currentCart()
                ?.items
                ?.firstOrNull {
                    it.itemType == StandardIdSourceKeys.CLASS_INSTANCE.key ||
                            it.itemType == CartItem.COURSE_SCHEDULE.value
                }
                ?.cartItemId
                ?: return

            val pricingOptionCartId = currentCart()
                ?.items
                ?.firstOrNull {
                    it.itemType == CartItem.PRICING_OPTION.value
                }
                ?.cartItemId
                ?: return

            // Pairs the first class instance or course schedule item with the first pricing option
            // item.
            cartStore.addBookedItem(BookWithRequest(cartItemId, pricingOptionCartId, deeplinkUri()))
        } else {
            cartStore.submitCheckout(CheckoutRequest.DalroNoCheckoutRequest(deeplinkUri()))
        }
    }

    /**
     * The same profile link serves as the checkout deeplink and as getReturnUrl.
     */
    fun deeplinkUri(): String {
        return bookingRepository.profileLink
    }

    override fun getReturnUrl(): String = deeplinkUri()

    override fun isAddPaymentMethod(): Boolean = findSelectedClientPaymentMethod() != null

    override fun hasContract(): Boolean {
        return currentCart()?.items?.any { it -> it.itemType == CartItem.CONTRACT.value } == true
    }

    /**
     * True only when the cart's reference payment methods include CreditCard or ExchangeCard; the
     * cart items are not inspected.
     */
    override fun hasItems(): Boolean {
        return currentCart()?.referenceDetails?.clientPaymentMethods?.any {
            it.method in listOf("CreditCard", "ExchangeCard")
        } == true
    }

    override fun getBalanceDue(): BigDecimal {
        return BigDecimal.ZERO
    }

    /**
     * For "GiftCard", sums every reference gift card balance with null counted as 0.0, e.g. 10.0,
     * null and 5.5 give 15.5; every other type yields zero.
     */
    override fun getGiftCardBalance(type: String): BigDecimal {
        return when (type) {
            "GiftCard" -> {
                currentCart()?.referenceDetails?.giftCards?.sumOf { it.balance ?: 0.0 }?.toBigDecimal()
                    ?: BigDecimal.ZERO
            }

            "Account" -> {
                BigDecimal.ZERO
            }

            else -> BigDecimal.ZERO
        }
    }

    override fun getSiteName(): String? {
        return Application.requireApplication().getCurrentGym()?.studio
    }

    /**
     * Reads the cart carried by the incoming event, not currentCart, and submits its preferred
     * credit card; nothing is sent without a Dalrono cart or a card id.
     */
    override fun updateCart(currentCart: CheckoutEvent) {
        val cart = currentCart.extractDalroNoCart()
        if (cart != null) {
            val paymentMethod = cart.findPreferredCreditCard()

            paymentMethod?.id?.let { cartStore.addPaymentMethod(PaymentAction.DalroNoPaymentMethod(it)) }
        }
    }

    override fun hasPaymentMethods(): Boolean {
        // Requires amountRemaining above zero, with missing totals counting as 0.0, plus either no
        // selected methods or account selected with at most one selection: remaining 20.0 with
        // only account selected gives true, account plus a card gives false.
        return (currentCart()?.totals?.amountRemaining ?: 0.0) > 0 &&
                (currentCart()?.selectedPaymentMethods.isNullOrEmpty()
                        || (currentCart()?.hasAccountSelected() == true)
                        && (currentCart()?.selectedPaymentMethods?.size ?: 0) <= 1
                        || currentCart()?.selectedPaymentMethods?.isEmpty() == true)
    }

    /**
     * Checks the cart's own giftCards, not the reference gift cards used by getGiftCardBalance.
     */
    override fun isSingleUse(): Boolean {
        return currentCart()?.giftCards?.isNotEmpty() == true
    }

    /**
     * True when any selected method resolves to CreditCard or ExchangeCard, or the cart has an
     * alternate payment; false without a cart.
     */
    override fun isSingleContext(): Boolean {
        val cart = currentCart() ?: return false

        return cart.selectedPaymentMethods
            .any {
                val preferredPaymentMethod = cart.findSelectedPaymentMethod(it)

                preferredPaymentMethod?.method in listOf(
                    "CreditCard",
                    "ExchangeCard"
                )
            } || cart.hasAlternatePayment()
    }

    /**
     * Does nothing unless the reference methods list an Account entry; the same id is removed or
     * applied depending on whether account is currently selected.
     */
    override fun toggleAccountCredit() {
        val cart = currentCart() ?: return
        val paymentId = cart.referenceDetails
            ?.clientPaymentMethods
            ?.find { it.method == "Account" }
            ?.id ?: return

        if (cart.hasAccountSelected()) {
            cartStore.removePaymentMethod(RemovePaymentAction.DalroNoRemovePaymentMethod(paymentId, CartAction.REMOVE_ACCOUNT_CREDIT))
        } else {
            cartStore.addPaymentMethod(PaymentAction.DalroNoPaymentMethod(paymentId, CartAction.APPLY_ACCOUNT_CREDIT))
        }
    }

    override fun setPosCache(posCache: POSCache) {
        val cart = currentCart() ?: return

        // Allocate the cart total to the matching POS credit card.
        // Find a credit card by selected payment ID first, then by card type
        val selectedPaymentId = cart.selectedPaymentMethods.firstOrNull()
        // Only the first selected payment id is tried before falling back to the card type.
        val paymentMethod = selectedPaymentId?.id?.let { paymentId ->
            cart.referenceDetails?.clientPaymentMethods?.find { client ->
                client.id == paymentId && client.method == "CreditCard"
            }
        } ?: cart.referenceDetails?.clientPaymentMethods?.find { client ->
            client.details?.cardType == "CreditCard"
        }

        val paymentCache = posCache.paymentMethods.find {
            it.uniqueIdentifier == paymentMethod?.getPaymentMethodKey()
        }

        // A missing total sizes the map, and the card amount, as zero.
        val consumptionMap = PosConsumptionMap(cart.totals?.total?.toBigDecimal() ?: BigDecimal.ZERO)

        // The matched card entry receives the full cart total.
        paymentCache?.let {
            consumptionMap.applyAmount(it, cart.totals?.total?.toBigDecimal() ?: BigDecimal.ZERO)
        }

        // Apply the amount dalrono assigns to the selected account payment
        val accountId = cart.selectedPaymentMethods
            .firstOrNull { id -> cart.findSelectedPaymentMethod(id)?.method == "Account" }
            ?.id
        // The account amount is added only when the POS cache has an account method and Dalrono
        // assigns it more than zero.
        if (accountId != null) {
            val balance = posCache.paymentMethods.find { it.isAccount }
            val accountAmount = cart.getPaymentSourceAmount(accountId)?.toBigDecimal() ?: BigDecimal.ZERO
            if (balance != null && accountAmount > BigDecimal.ZERO) {
                consumptionMap.applyAmount(balance, accountAmount)
            }
        }

        // Stored only after both the card and account amounts have been applied.
        posCache.setConsumptionState(consumptionMap)
    }

    /**
     * Returns the first selected method that resolves and is an alternate payment; null without a
     * cart or when the cart has no alternate payment.
     */
    private fun findSelectedClientPaymentMethod(): ClientPaymentMethod? {
        val cart = currentCart() ?: return null
        if (!cart.hasAlternatePayment()) {
            return null
        }

        val selectedPaymentMethods = cart.selectedPaymentMethods.mapNotNull {
            it.findSelectedMethod(cart)
        }.first {
            it.isAlternatePayment()
        }

        return selectedPaymentMethods
    }

    /**
     * Each call reads the latest state value, so repeated calls within one method may see
     * different snapshots; null when the state is empty or holds no Dalrono cart.
     */
    private fun currentCart(): DalronoCart? = cartStore.cartState.value?.first?.extractDalroNoCart()

    override suspend fun applyGiftCode(inputtedCode: String): PaymentMethodEvent? {
        cartStore.addPaymentMethod(PaymentAction.DalroNoGiftCard(inputtedCode, CartAction.ADD_GIFT_CARD))
        // Only submitted here: the outcome comes through the cart service's results (ADD_GIFT_CARD).
        return null
    }

    override fun removeGiftCard() {
        cartStore.removePaymentMethod(RemovePaymentAction.DalroNoRemoveGiftCards(CartAction.REMOVE_GIFT_CARD))
    }

    override fun refreshPaymentAmounts() {
        // Amounts are refreshed by reloading the cart through the service rather than recalculated
        // here.
        cartStore.getCurrentCart(CartLoadAction.Empty)
    }

    /**
     * Removes only the discount getAppliedPromoCode finds; nothing is sent when there is none.
     */
    override fun removePromoCode(userId: String?) {
        getAppliedPromoCode()?.let {
            cartStore.removeDiscount(DiscountAction.DalroNoRemoveDiscount(it, CartAction.REMOVE_PROMO_CODE))
        }
    }

    /**
     * Constant false; account selection is instead read through hasAccountSelected in
     * toggleAccountCredit and hasPaymentMethods.
     */
    override fun isAccountCreditApplied(): Boolean = false

    override fun isGiftCardEnabled(): Boolean {
        return findSelectedClientPaymentMethod() != null
    }

    override fun isWalletEnabled(): Boolean {
        // True when the cart carries any discount, of any type.
        return currentCart()?.discounts?.isNotEmpty() == true
    }

    override fun isBookable(): Boolean = cartStore.hasPaymentItems()

    override fun getContractId(): String? {
        return currentCart()?.items?.firstOrNull { it.itemType == CartItem.CONTRACT.value }?.contractId
    }

    /**
     * Looks up a pricing option name, using the contract item's contractId as the id when a
     * contract exists, else the first pricing option item's pricingOptionId; returns an empty
     * string when there is no cart, no id or no matching option.
     */
    override fun formatCart(lastCart: CheckoutEvent.CheckoutResponse): String {
        val cart = lastCart.extractDalroNoCart() ?: return ""
        val contract = cart.items.find { it.itemType == CartItem.CONTRACT.value }

        // A contract item with a null contractId falls through the elvis to the pricing option
        // item.
        val pricingOptionId = contract?.contractId ?: cart.items.find { it.itemType == CartItem.PRICING_OPTION.value }?.pricingOptionId
        pricingOptionId?.let {
            return cart.referenceDetails?.pricingOptions?.find { option -> option.id == pricingOptionId }?.name ?: ""
        }

        return ""
    }
}
