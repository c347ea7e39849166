/*
 * Acts as the checkout controller for the Connect cart. Each query reads the cart held in the
 * first component of the cart service's state through extractConnectCart, and returns a default
 * when no cart is present. Payment edits build a list of payment methods from the cart and the
 * local catalogue. applyPaymentMethods then splits that list across the cart total and sends it to
 * the cart service as a single add or as a full replace. paymentMethodsByType is that local
 * catalogue, filled by groupPaymentMethods and addGiftCard; calls that read it find nothing until
 * one of those has run.
 */
package com.weldaza.fma.feature.checkout.interfaces

import app.cart.state.CartRequest2
import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutRequest
import app.cart.state.DiscountAction
import app.cart.state.GiftCardRequest
import app.cart.state.PaymentAction
import app.cart.state.PaymentMethodEvent
import app.cart.state.PaymentMethodTypeEvent
import app.cart.state.ReplacePaymentsAction
import app.cart.state.extractConnectCart
import booking.BookingRepository
import com.weldaza.fma.Application
import com.weldaza.fma.core.flags.ProductFlags
import com.weldaza.fma.feature.checkout.CartServiceType
import com.weldaza.fma.util.POSCache
import com.weldaza.fma.util.PosConsumptionMap
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.connect.utils.BreadcrumbsConsumer
import com.galrelor.connect.utils.CartStatusUtils
import com.galrelor.connect.utils.POSPaymentUtils
import java.math.BigDecimal
import org.koin.java.KoinJavaComponent

internal class ConnectCartPayments : CheckoutController {

    /**
     * Both services are resolved from Koin lazily, on the first getCartManager or getSettings
     * call.
     */
    private val cartManager: Lazy<CheckoutCartService> = KoinJavaComponent.inject(CheckoutCartService::class.java)
    private val settings: Lazy<BookingRepository> = KoinJavaComponent.inject(BookingRepository::class.java)
    /**
     * Read once at construction, with a stored 0 turned into null. Every action that needs a site
     * id does nothing while this is null.
     */
    private val siteId: Int? = Application.requireApplication().credentialsManager.getSiteId().takeIf { it != 0 }
    /**
     * Calling getCartManager here resolves cartManager at construction time, so cartManager must
     * stay declared above this property.
     */
    private val cartLiveData = getCartManager().cartState
    /**
     * Keys are type strings such as "CreditCard", "GiftCard", "Account" and "ExchangeCard".
     * groupPaymentMethods replaces the whole map, while addGiftCard grows its "GiftCard" entry.
     */
    private var paymentMethodsByType = mutableMapOf<String, MutableSet<PaymentMethod>>()
    private val paymentSplitter: PaymentAllocator = DefaultPaymentAllocator()

    private val codeRedeemer: Lazy<GiftCardValuesProcessor> =
        KoinJavaComponent.inject(GiftCardValuesProcessor::class.java)

    /**
     * Without a cart or a site id nothing is sent. The allocation is worked out before the site id
     * check.
     */
    private fun applyPaymentMethods(listOfPaymentMethods: List<PaymentMethod>) {
        val cart = cartLiveData.value?.first?.extractConnectCart() ?: return

        val wrapperList = listOfPaymentMethods.map { it.toPaymentMethodWrapper() }
        val paymentTotal = cart.totals.total ?: BigDecimal.ZERO
        // Gives each wrapped method its share of the cart total, or of zero when the total is
        // null.
        val paymentMethods = paymentSplitter.allocatePayments(wrapperList, paymentTotal)
        val siteIdNullChecked = siteId ?: return
        // With one allocated method it is added directly and no amounts are passed. With two or
        // more, for example a gift card and a credit card against a total of 50, the cart payments
        // are replaced with each method paired to its share.
        if (paymentMethods.size == 1) {
            // Every allocator key is cast to ConnectPaymentMethodType; any other key type throws
            // ClassCastException.
            val paymentMethod =
                (paymentMethods.keys.first() as PaymentMethodTypeEvent.ConnectPaymentMethodType).paymentMethod
            getCartManager().addPaymentMethodNow(PaymentAction.ConnectPaymentMethod(siteId = siteIdNullChecked, userId = null, paymentMethod = paymentMethod))

        } else {
            // A LinkedHashMap keeps the allocator's order when keys are swapped for the underlying
            // payment methods.
            val mappedMethods =
                paymentMethods.entries.associateTo(LinkedHashMap(paymentMethods.size)) { (key, value) ->
                    (key as PaymentMethodTypeEvent.ConnectPaymentMethodType).paymentMethod to value
                }

            getCartManager().setPaymentMethods(
                ReplacePaymentsAction.ConnectReplacePayments(
                    siteId = siteIdNullChecked,
                    userId = null,
                    paymentMethodsConsumption = mappedMethods
                )
            )
        }
    }

    private fun getSettings(): BookingRepository {
        return settings.value
    }

    private fun getCodeRedeemer(): GiftCardValuesProcessor = codeRedeemer.value

    /**
     * Returns null without calling the processor when no site id is known.
     */
    override suspend fun applyGiftCode(inputtedCode: String): PaymentMethodEvent? {
        return siteId?.let {
            getCodeRedeemer().processRawGiftCardValues(
                GiftCardRequest.ConnectGiftCardRequest(
                    inputtedCode,
                    it
                )
            )
        }
    }

    /**
     * True only when the cart has a non-empty discounts list; a missing cart or a null list gives
     * false.
     */
    override fun isWalletEnabled(): Boolean {
        val cart = cartLiveData.value?.first?.extractConnectCart() ?: return false
        return cart.discounts?.isNotEmpty() ?: return false
    }

    override fun isAccountCreditApplied(): Boolean {
        val cart = cartLiveData.value?.first?.extractConnectCart() ?: return false
        return cart.payments.any { it.paymentMethod.isAccount }
    }

    override fun isGiftCardEnabled(): Boolean {
        val cart = cartLiveData.value?.first?.extractConnectCart() ?: return false
        return CartStatusUtils.isGiftCardOnlyContext(cart)
    }

    override fun getCartId(): String? {
        val cart = cartLiveData.value?.first?.extractConnectCart() ?: return null
        return cart.id
    }

    override suspend fun getConnectCart(siteId: Int, userId: String?): Cart? {
        return cartLiveData.value?.first?.extractConnectCart()
    }

    override fun getServiceType(): CartServiceType {
        return CartServiceType.CONNECT
    }

    /**
     * Only ConnectInitializeCart requests go on to initializeCart, carrying the first stored
     * credit card, or null when none is stored; every other request kind is ignored.
     */
    override fun addToCart(initializeValues: CartRequest2) {
        if (initializeValues is CartRequest2.ConnectInitializeCart) {
            initializeValues.paymentMethod = paymentMethodsByType["CreditCard"]?.firstOrNull()
        } else {
            return
        }
        getCartManager().initializeCart(initializeValues)
    }

    /**
     * Keeps every cart payment method that is not a gift card and reallocates the total over them.
     * When none of the remaining methods is a credit card, the first stored credit card is added.
     */
    override fun removeGiftCard() {
        val cart = cartLiveData.value?.first?.extractConnectCart() ?: return
        var paymentMethodList = cart.payments.filter { !it.paymentMethod.isGiftCard }.map {
            it.paymentMethod
        }.toMutableList()
        if (!paymentMethodList.any { it.isCreditCard }) {
            paymentMethodsByType["CreditCard"]?.let {
                paymentMethodList.add(it.first())
            }
        }
        applyPaymentMethods(paymentMethodList)

    }

    /**
     * The copy is shallow, but the entries it blanks get new empty sets, so the stored catalogue
     * is not changed. Nothing is sent without a cart, an account payment method or a site id.
     */
    override fun removePromoCode(userId: String?) {
        val paymentMethodsToClear = paymentMethodsByType.toMutableMap()
        val cart = cartLiveData.value?.first?.extractConnectCart() ?: return
        val accountId = POSPaymentUtils.accountPaymentMethod(cart) ?: return
        // Account methods are offered again only while account credit is applied, and gift cards
        // only while a gift card is in the cart.
        if (!isAccountCreditApplied()) {
            paymentMethodsToClear["Account"] = mutableSetOf()
        }
        if (!isSingleUse()) {
            paymentMethodsToClear["GiftCard"] = mutableSetOf()
        }
        siteId?.let {
            // The discount id sent is the id of the account payment method found in the cart.
            getCartManager().removeDiscount(
                DiscountAction.ConnectRemoveDiscount(
                    siteId = it,
                    userId = userId,
                    discountId = accountId.id,
                    availablePayments = paymentMethodsToClear
                )
            )
        }
    }

    /**
     * Gives the type string of the first alternate payment in the cart, or null when there is
     * none.
     */
    override fun getUserId(): String? {
        val cart = cartLiveData.value?.first?.extractConnectCart() ?: return null
        return cart.payments.firstOrNull { it.paymentMethod.isAlternatePayment }?.paymentMethod?.type
    }

    override fun hasContract(): Boolean {
        return false
    }

    /**
     * Gives the name of the first alternate payment in the cart, or null when there is none.
     */
    override fun getPaymentToken(): String? {
        val cart = cartLiveData.value?.first?.extractConnectCart() ?: return null
        return cart.payments.firstOrNull { it.paymentMethod.isAlternatePayment }?.paymentMethod?.name
    }

    override fun refreshPaymentAmounts() {
    }

    /**
     * True when the cart holds at least one payment.
     */
    override fun isBookable(): Boolean {
        val cart = cartLiveData.value?.first?.extractConnectCart() ?: return false
        return cart.payments?.isNotEmpty() ?: return false
    }

    override fun getContractId(): String? {
        return null
    }

    /**
     * Gives the name of the first cart item, or "" when there is no cart, no item or no name.
     */
    override fun formatCart(lastCart: CheckoutEvent.CheckoutResponse): String {
        val cart = lastCart.extractConnectCart() ?: return ""
        val servicesString = cart.items.firstOrNull()
        return servicesString?.item?.name ?: ""
    }

    /**
     * Depends only on the stored catalogue, not on the cart: true when a CreditCard or
     * ExchangeCard group exists.
     */
    override fun hasItems(): Boolean {
        return paymentMethodsByType.keys.contains("CreditCard") || paymentMethodsByType.keys.contains(
            "ExchangeCard"
        )
    }

    /**
     * Appends each stored gift card that is not already a cart payment, compared by PaymentMethod
     * equality, then reallocates the total.
     */
    override fun applyGiftCard() {
        val cart = cartLiveData.value?.first?.extractConnectCart() ?: return
        var paymentMethodList = cart.payments.map {
            it.paymentMethod
        }.toMutableList()

        val gcPaymentMethods = paymentMethodsByType["GiftCard"]

        if (gcPaymentMethods != null) {
            paymentMethodList.addAll(
                gcPaymentMethods.filter { !paymentMethodList.contains(it) }
            )
        }
        applyPaymentMethods(paymentMethodList)
    }

    /**
     * True when any cart payment is a gift card.
     */
    override fun isSingleUse(): Boolean {
        val cart = cartLiveData.value?.first?.extractConnectCart() ?: return false
        return cart.payments.any {
            it.paymentMethod.isGiftCard
        }
    }

    /**
     * Without a site id nothing is submitted, not even the DalroNo request.
     */
    override fun checkout(
        cartResponse: CheckoutEvent.CheckoutResponse,
        userId: String?,
        bookWithNeeded: Boolean
    ) {
        val siteId = siteId ?: return
        // The DalroNo request is used only when its flag is on and the cart service type is
        // CONS_PLAT. Otherwise a Connect request is sent with the booking profile link as its
        // deeplink.
        getCartManager().submitCheckout(
            if (ProductFlags.DALRONO_CART_P0.isEnabled() && getCartManager().serviceType == CartServiceType.CONS_PLAT)
                CheckoutRequest.DalroNoCheckoutRequest(getMerchantId())
            else
                CheckoutRequest.ConnectCheckoutRequest(
                    siteId = siteId,
                    userId = userId,
                    deeplinkUri = getMerchantId(),
                    supportsAsyncCheckout = null
                )
        )
    }

    override fun getBalanceDue(): BigDecimal {
        return (cartLiveData.value?.first?.extractConnectCart())?.totals?.total
            ?: return BigDecimal.ZERO
    }

    /**
     * The booking repository's profile link, which also serves as the return URL and the checkout
     * deeplink.
     */
    fun getMerchantId(): String {
        return getSettings().profileLink
    }

    override fun getReturnUrl(): String = getMerchantId()

    override fun isAddPaymentMethod(): Boolean =
        CartStatusUtils.hasAlternatePayment(cartLiveData.value?.first?.extractConnectCart())

    /**
     * Only "GiftCard" and "Account" are summed. Stored balances are added with null counted as
     * zero, so balances of 20, null and 5 give 25.
     */
    override fun getGiftCardBalance(type: String): BigDecimal {
        if (type != "GiftCard" && type != "Account") {
            return BigDecimal.ZERO
        }
        val purchasedGiftCards = paymentMethodsByType[type] ?: return BigDecimal.ZERO
        var giftCardBalance = BigDecimal.valueOf(0L)
        purchasedGiftCards.forEach {
            giftCardBalance = giftCardBalance.add(it.balance ?: BigDecimal.ZERO)
        }
        return giftCardBalance
    }

    override fun getSiteName(): String? {
        return Application.requireApplication().getCurrentGym()?.studio
    }

    override fun updateCart(currentCart: CheckoutEvent) {
    }

    /**
     * False in a single context, meaning a credit or exchange card is in the cart or the cart is
     * gift-card-only. Otherwise gift card and account consumption amounts are summed and compared
     * with the total.
     */
    override fun hasPaymentMethods(): Boolean {
        val cart = cartLiveData.value?.first?.extractConnectCart() ?: return false
        if (isSingleContext()) {
            return false
        }
        val paymentTotal =
            cart.payments.filter { it.paymentMethod.isGiftCard || it.paymentMethod.isAccount }
                .map { it.consumption }
                .fold(BigDecimal.valueOf(0L)) { total, consumption ->
                    total.add(
                        consumption.amount ?: BigDecimal.ZERO
                    )
                }
        val total = cart.totals.total
        // The comparison is strict and a null total gives false. With a total of 100, gift card
        // and account amounts of 80 give true, but 100 gives false.
        val hasBalanceDue = if (total != null) {
            total > paymentTotal
        } else {
            false
        }
        return hasBalanceDue
    }

    fun getCartManager(): CheckoutCartService {
        return cartManager.value
    }

    /**
     * Builds the consumption map for the POS cache, seeded with the cart total, and stores it with
     * setConsumptionState. Nothing happens without a cart.
     */
    override fun setPosCache(posCache: POSCache) {
        val cart = cartLiveData.value?.first?.extractConnectCart() ?: return
        // Always a credit card, but may be null.
        var paymentMethodAllocatedCreditAmount: PaymentMethod? = null
        val cartPayments = cart.payments
        // The cart's first credit card is matched against the cache's configuration and methods by
        // unique identifier. When no match is found, no credit card amount is applied.
        val uniqueIdentifier = cartPayments?.firstOrNull { it.paymentMethod.isCreditCard }?.paymentMethod?.uniqueIdentifier
        if (uniqueIdentifier != null) {
            paymentMethodAllocatedCreditAmount = POSPaymentUtils.findPaymentMethod(posCache.paymentConfiguration, posCache.paymentMethods, uniqueIdentifier)
        }
        val posConsumptionsPerPaymentMethod = PosConsumptionMap(cart.totals.total ?: BigDecimal.ZERO)

        if (paymentMethodAllocatedCreditAmount != null) {
            // The matched credit card is given the full cart total before the gift card and
            // account amounts are applied.
            posConsumptionsPerPaymentMethod.applyAmount(
                paymentMethodAllocatedCreditAmount,
                cart.totals.total ?: BigDecimal.ZERO
            )
        }

        cart.payments.filter { it.paymentMethod.isGiftCard }
            .forEach { paymentMethod ->
                posConsumptionsPerPaymentMethod.applyAmount(
                    paymentMethod.paymentMethod,
                    paymentMethod.consumption.amount ?: BigDecimal.ZERO
                )
            }
        cart.payments.filter { it.paymentMethod.isAccount }
            .forEach { paymentMethod ->
                posConsumptionsPerPaymentMethod.applyAmount(
                    paymentMethod.paymentMethod,
                    paymentMethod.consumption.amount ?: BigDecimal.ZERO
                )
            }
        posCache.setConsumptionState(
            posConsumptionsPerPaymentMethod
        )
    }

    /**
     * True when a credit or exchange card is in the cart; otherwise the gift-card-only check
     * decides.
     */
    override fun isSingleContext(): Boolean {
        val cart = cartLiveData.value?.first?.extractConnectCart() ?: return false
        return if (cart.payments.any { it.paymentMethod.isCreditCard || it.paymentMethod.isExchangeCard }) {
            true
        } else {
            isGiftCardEnabled()
        }
    }

    /**
     * Switches account credit on or off based on the cart, then reallocates the total.
     */
    override fun toggleAccountCredit() {
        val cart = cartLiveData.value?.first?.extractConnectCart() ?: return
        var paymentMethodList = cart.payments.map {
            it.paymentMethod
        }.toMutableList()

        val cartAcPay = paymentMethodList.filter { it.isAccount }
        // With no account method in the cart, the first stored account method is added, if one
        // exists.
        if (cartAcPay.isEmpty()) {
            paymentMethodsByType["Account"]?.firstOrNull()?.let {
                paymentMethodList.add(it)
            }
        } else {
            // Each account method is removed by equality. When no credit card is left, the first
            // stored credit card is added.
            cartAcPay.forEach {
                paymentMethodList.remove(it)
            }
            if (!paymentMethodList.any { it.isCreditCard }) {
                paymentMethodsByType["CreditCard"]?.let { crediCardsSet ->
                    paymentMethodList.add(crediCardsSet.first())
                }
            }

        }
        applyPaymentMethods(paymentMethodList)
    }

    override fun getAppliedPromoCode(): String? {
        val cart = cartLiveData.value?.first?.extractConnectCart() ?: return null
        // The id of the cart's account payment method, or null when there is none.
        return POSPaymentUtils.accountPaymentMethod(cart)?.id
    }

    /**
     * Adds to the existing gift card set, or creates one; an equal method already in the set is
     * not added twice.
     */
    fun addGiftCard(gcPaymentMethod: PaymentMethod) {
        paymentMethodsByType["GiftCard"]?.let {
            it.add(gcPaymentMethod)
        } ?: paymentMethodsByType.putIfAbsent(
            "GiftCard",
            mutableSetOf(gcPaymentMethod)
        )
    }

    // The first stored account payment method, only when it has a positive balance.
    fun getAccountPaymentMethod(): PaymentMethod? {
        val accountPaymentMethod = paymentMethodsByType["Account"]?.firstOrNull() ?: return null
        // A null balance counts as zero, so it yields null too.
        return if ((accountPaymentMethod.balance ?: BigDecimal.ZERO) > BigDecimal.ZERO) accountPaymentMethod else null
    }

    /**
     * Keeps only methods whose display order is 0, removes equal duplicates and groups them by
     * type. For example, A and B as CreditCard at order 0 and C as GiftCard at order 1 give
     * {"CreditCard": {A, B}}. The whole map is replaced, so gift cards added earlier through
     * addGiftCard are dropped.
     */
    fun groupPaymentMethods(paymentConfig: PaymentConfiguration) {
        val mutablePaymentMethods = paymentConfig.paymentMethods

        mutablePaymentMethods.filter { POSPaymentUtils.displayOrder(paymentConfig, it) == 0 }.toSet().groupBy { it.type }
            .mapValues { it.value.toMutableSet() }.let { paymentMethodsByType = it.toMutableMap() }
    }
}
