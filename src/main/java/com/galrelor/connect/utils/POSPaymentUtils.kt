package com.galrelor.connect.utils

import com.galrelor.android.api.sales.model.payments.CartPaymentItem
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.cart.CartDiscountItem
import com.galrelor.android.api.sales.model.pos.cart.CartItem
import com.galrelor.android.api.sales.model.pos.cart.CartState
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.packages.CartPackage
import android.content.Context
import com.android.volley.VolleyError
import com.weldaza.yogasenses.R
import sales.api.CartRequests
import java.math.BigDecimal
import java.text.NumberFormat

/** Reading of point-of-sale carts and the payment methods used on them. */
object POSPaymentUtils {

    /** The order payment methods are offered and used in. */
    enum class Comparison : Comparator<PaymentMethod> {
        PRIORITY;

        override fun compare(a: PaymentMethod?, b: PaymentMethod?): Int = displayOrder(a) - displayOrder(b)
    }

    /** Payment types in the order they are used up: stored value first, cards last. */
    private val TYPE_PRIORITY = listOf(PaymentMethod.ACCOUNT, PaymentMethod.GIFT_CARD, PaymentMethod.CREDIT_CARD)

    /**
     * Puts each payment method on the cart (the server takes from each what is left to pay);
     * [callback] hears true once all were taken, false if any was refused.
     */
    @JvmStatic
    fun processPaymentForCart(cart: Cart?, paymentMethods: Map<PaymentMethod, BigDecimal?>, siteId: Int, callback: com.android.volley.Response.Listener<Boolean>) {
        val userId = org.koin.java.KoinJavaComponent.get<com.weldaza.fma.feature.familyaccounts.domain.interactor.GetCurrentUserId>(
            com.weldaza.fma.feature.familyaccounts.domain.interactor.GetCurrentUserId::class.java).userId
        var left = paymentMethods.size
        var taken = true
        if (left == 0) return callback.onResponse(true)
        val done = { ok: Boolean -> taken = taken && ok; if (--left == 0) callback.onResponse(taken) }
        paymentMethods.keys.forEach { sales.api.CartRequests.addPaymentMethod(siteId, userId, it, { done(true) }, { done(false) }) }
    }

    /** The client has a card on file among [paymentMethods]. */
    @JvmStatic
    fun hasCreditCard(paymentMethods: Collection<PaymentMethod>?): Boolean = filterByType(paymentMethods, PaymentMethod.CREDIT_CARD).isNotEmpty()

    /** Card numbers are told apart as the add-card form checks them, Exchange cards included. */
    @JvmStatic
    fun requiresFullAmex(): Boolean = true

    /** The brand icon of a [CardUtils] card type id; the generic card for an unknown one. */
    @JvmStatic
    fun getCardTypeIcon(cardType: Int, context: android.content.Context): android.graphics.drawable.Drawable? =
        androidx.core.content.ContextCompat.getDrawable(context, when (cardType) {
        1 -> com.weldaza.yogasenses.R.drawable.ic_credit_card_visa
        2 -> com.weldaza.yogasenses.R.drawable.ic_credit_card_amex
        3 -> com.weldaza.yogasenses.R.drawable.ic_credit_card_mastercard
        4 -> com.weldaza.yogasenses.R.drawable.ic_credit_card_discover
        5 -> com.weldaza.yogasenses.R.drawable.ic_exchange_card
        else -> com.weldaza.yogasenses.R.drawable.ic_credit_card_generic
    })

    @JvmStatic
    fun fetchPaymentConfiguration(siteId: Int, listener: com.android.volley.Response.Listener<PaymentConfiguration>, errorListener: com.android.volley.Response.ErrorListener) =
        sales.api.CartRequests.getPaymentConfiguration(siteId, listener, errorListener)

    @JvmStatic
    fun getCurrencyFormat(): NumberFormat = NumberFormat.getCurrencyInstance()

    @JvmStatic
    fun getStudioCurrencyFormatter(): NumberFormat = getCurrencyFormat()

    @JvmStatic
    fun getCheckoutState(cart: Cart?): Int = when {
        // 7: a third-party payment is taken first (a QR payment is checked out and then paid); 0: the
        // payments on the cart cover it; 4: no payment yet (6 for a contract, which needs one for its
        // later payments); 1: they fall short.
        CartStatusUtils.hasAlternatePayment(cart) && !BreadcrumbsConsumer.isQrPayment(cart) -> 7
        !requiresPayment(cart) && !isContractPurchase(cart) -> 0
        cart?.payments.isNullOrEmpty() -> if (isContractPurchase(cart)) 6 else 4
        (cart?.totals?.total ?: BigDecimal.ZERO) > getConsumedTotal(cart?.payments.orEmpty().associate { it.paymentMethod to it.consumption.amount }, null, true) -> 1
        else -> 0
    }

    /** Why the payments picked can't pay the cart. */
    @JvmStatic
    fun getPaymentErrorMessage(context: Context, consumption: com.weldaza.fma.util.PosConsumptionMap?): String =
        context.getString(if (consumption?.isFullyPaid == false) R.string.please_add_payment_method else R.string.generic_error_message)

    /** What the "today's total" of a contract cart means. */
    @JvmStatic
    fun getTodaysTotalMessageRes(cart: Cart?): Int = R.string.total_dialog_message

    /** Each gift card among [paymentMethods] pays what its balance covers. */
    @JvmStatic
    fun applyGiftCards(paymentMethods: Collection<PaymentMethod>?, consumption: com.weldaza.fma.util.PosConsumptionMap) =
        getGiftCards(paymentMethods).forEach { consumption.applyFullAmount(it) }

    /** The account credit among [paymentMethods] pays what its balance covers. */
    @JvmStatic
    fun applyAccountCredit(paymentMethods: Collection<PaymentMethod>?, consumption: com.weldaza.fma.util.PosConsumptionMap) {
        getAccountCredit(paymentMethods)?.let { consumption.applyFullAmount(it) }
    }

    /** The card brand's icon drawable, faded when [disabled]; null for a brand without one. */
    @JvmStatic
    @JvmOverloads
    fun getCardIcon(cardType: String?, context: Context, disabled: Boolean = false, small: Boolean = true): android.graphics.drawable.Drawable? =
        getCardIconResource(cardType, context)?.let { androidx.core.content.ContextCompat.getDrawable(context, it)?.mutate() }
            ?.apply { if (disabled) alpha = 128 }

    /** The icon of a [CardUtils] card type id, faded when [disabled]. */
    @JvmStatic
    fun getCardDrawable(cardType: Int, context: Context, disabled: Boolean, small: Boolean): android.graphics.drawable.Drawable? =
        getCardTypeIcon(cardType, context)?.mutate()?.apply { if (disabled) alpha = 128 }

    /** Exchange cards are taken beside the accepted brands (the add-card form reads them too). */
    @JvmStatic
    fun isExchangeAccepted(): Boolean = requiresFullAmex()

    /** 0 when [method] can pay; 3 when the studio doesn't take its card brand. */
    @JvmStatic
    fun getPaymentWarning(paymentConfiguration: PaymentConfiguration?, method: PaymentMethod): Int {
        val accepted = paymentConfiguration?.creditCardRules?.creditCardTypesAccepted ?: return 0
        return if (method.isCreditCard && !method.isExchangeCard && method.cardType != null && accepted.none { it.equals(method.cardType, true) }) 3 else 0
    }

    /** Orders methods as the studio's configuration lists them, by type priority first. */
    @JvmStatic
    fun getPaymentMethodComparator(paymentConfiguration: PaymentConfiguration?): Comparator<PaymentMethod> =
        compareBy<PaymentMethod> { displayOrder(it) }.thenBy { displayOrder(paymentConfiguration, it) }

    /** The card [uniqueIdentifier] names among [paymentMethods], else their first card. */
    @JvmStatic
    fun findDefaultCreditCard(paymentConfiguration: PaymentConfiguration?, paymentMethods: Collection<PaymentMethod>?, uniqueIdentifier: String?): PaymentMethod? =
        uniqueIdentifier?.let { findPaymentMethod(paymentConfiguration, paymentMethods, it) } ?: filterByType(paymentMethods, PaymentMethod.CREDIT_CARD).firstOrNull()

    /**
     * What the picked payments need next: 0 done; 6 a contract still needs its card for later
     * payments; 1 they don't cover the total; 4 nothing is picked.
     */
    @JvmStatic
    fun getNextStep(consumption: com.weldaza.fma.util.PosConsumptionMap?, cartPackage: CartPackage?, cart: Cart?): Int = when {
        consumption == null || (consumption.isEmpty && requiresPayment(cart)) -> 4
        cartPackage != null && isContractPurchase(cart) && cartPackage.contractPaymentMethod == null -> 6
        !consumption.isFullyPaid -> 1
        else -> 0
    }

    /** Takes the account credit off the picked payments, or puts it on with what it covers. */
    @JvmStatic
    fun toggleAccountCredit(paymentMethods: Collection<PaymentMethod>?, consumption: com.weldaza.fma.util.PosConsumptionMap) {
        val credit = getAccountCredit(paymentMethods) ?: return
        if (consumption.getAmount(credit) != null) consumption.removeMethod(credit) else consumption.applyFullAmount(credit)
    }

    /** Takes the gift cards off the picked payments, or puts them on with what they cover. */
    @JvmStatic
    fun toggleGiftCard(paymentMethods: Collection<PaymentMethod>?, consumption: com.weldaza.fma.util.PosConsumptionMap) {
        val cards = getGiftCards(paymentMethods)
        if (cards.any { consumption.getAmount(it) != null }) cards.forEach { consumption.removeMethod(it) } else cards.forEach { consumption.applyFullAmount(it) }
    }

    @JvmStatic
    fun getCartItem(cart: Cart?): CartItem? = cart?.items?.firstOrNull()

    @JvmStatic
    fun getCartPackage(cart: Cart?): CartPackage? = cart?.packages?.firstOrNull()

    @JvmStatic
    fun findPackage(cart: Cart?): CartPackage? = getCartPackage(cart)

    @JvmStatic
    fun findContractPackage(cart: Cart?): CartPackage? =
        cart?.packages?.firstOrNull { it.catalogPackage?.isContract == true }

    @JvmStatic
    fun isPackageCart(cart: Cart?): Boolean = !cart?.packages.isNullOrEmpty()

    @JvmStatic
    fun isContractPurchase(cart: Cart?): Boolean = findContractPackage(cart) != null

    @JvmStatic
    fun isContractCart(cart: Cart?): Boolean = isContractPurchase(cart)

    /** Whether a contract's start date can be picked: a time-based pricing option runs from it. */
    @JvmStatic
    fun hasDateChangeableItems(items: List<CatalogItem>?): Boolean =
        items.orEmpty().any { it.seriesType == CatalogItem.SeriesType.Time }

    @JvmStatic
    fun getCartDiscountItem(cart: Cart?): CartDiscountItem? = cart?.discounts?.firstOrNull()

    @JvmStatic
    fun getPromoCodeDiscount(cart: Cart?): CartDiscountItem? = getCartDiscountItem(cart)

    /** True while something is left to pay. */
    @JvmStatic
    fun requiresPayment(cart: Cart?): Boolean = (cart?.totals?.total ?: BigDecimal.ZERO) > BigDecimal.ZERO

    /** A cart call the server refused as unknown (400, 404: a promo code it doesn't have); 0 for any other failure. */
    @JvmStatic
    fun getErrorMessageResId(exception: Exception): Int =
        when ((exception as? VolleyError)?.networkResponse?.statusCode) {
            400, 404 -> R.string.shoppingcart_promo_code_not_found
            else -> 0
        }

    /** The site's payment configuration (of [userId], or the signed-in client when null). */
    @JvmStatic
    fun loadPaymentConfiguration(siteId: Int, userId: String?, listener: (PaymentConfiguration) -> Unit, errorListener: (VolleyError) -> Unit) {
        CartRequests.getPaymentConfiguration(siteId, userId, { configuration ->
            if (configuration != null) listener(configuration) else errorListener(VolleyError("No payment configuration for site $siteId"))
        }, { errorListener(it) })
    }

    @JvmStatic
    fun getCardType(paymentMethod: PaymentMethod?): String? = paymentMethod?.cardType

    /** The card brand's icon; null for a brand without one. */
    @JvmStatic
    fun getCardIconResource(cardType: String?, context: Context): Int? = when (cardType) {
        "Visa" -> R.drawable.cc_visa_sm
        "MasterCard" -> R.drawable.cc_mc_sm
        "AmericanExpress" -> R.drawable.cc_amex_sm
        "Discover" -> R.drawable.cc_disc_sm
        else -> null
    }

    @JvmStatic
    fun getAccountCredit(paymentMethods: Collection<PaymentMethod>?): PaymentMethod? =
        paymentMethods?.firstOrNull { it.isAccount }

    @JvmStatic
    fun findAccountCreditPayment(paymentMethods: Collection<PaymentMethod>?): PaymentMethod? = getAccountCredit(paymentMethods)

    @JvmStatic
    fun accountPaymentMethod(cart: Cart?): CartPaymentItem? = cart?.payments?.firstOrNull { it.paymentMethod.isAccount }

    @JvmStatic
    fun filterByType(paymentMethods: Collection<PaymentMethod>?, type: String): List<PaymentMethod> =
        paymentMethods.orEmpty().filter { it.type == type }

    @JvmStatic
    fun getMethodsOfType(paymentMethods: Collection<PaymentMethod>?, type: String): List<PaymentMethod> =
        filterByType(paymentMethods, type)

    @JvmStatic
    fun filterPaymentMethodsByType(paymentMethods: Collection<PaymentMethod>?, type: String): List<PaymentMethod> =
        filterByType(paymentMethods, type)

    @JvmStatic
    fun getGiftCards(paymentMethods: Collection<PaymentMethod>?): List<PaymentMethod> =
        filterByType(paymentMethods, PaymentMethod.GIFT_CARD)

    /** Balance of the first method of [type]. */
    @JvmStatic
    fun getBalanceForType(paymentMethods: Collection<PaymentMethod>?, type: String): BigDecimal =
        filterByType(paymentMethods, type).firstOrNull()?.balance ?: BigDecimal.ZERO

    /** Balances of all methods of [type] added up. */
    @JvmStatic
    fun getTotalBalanceForType(paymentMethods: Collection<PaymentMethod>?, type: String): BigDecimal =
        filterByType(paymentMethods, type).fold(BigDecimal.ZERO) { sum, method -> sum + (method.balance ?: BigDecimal.ZERO) }

    /**
     * What the cart's payments of [type] consume; with [otherTypes], what those of every other type
     * (gift cards, account credit) consume, which leaves the total less that to the card.
     */
    @JvmStatic
    fun getCartAmountForType(cart: Cart?, type: String, otherTypes: Boolean): BigDecimal =
        cart?.payments.orEmpty().filter { (it.paymentMethod.type == type) != otherTypes }
            .fold(BigDecimal.ZERO) { acc, item -> acc + (item.consumption.amount ?: BigDecimal.ZERO) }

    @JvmStatic
    fun getPaymentAmountForType(cart: Cart?, type: String, otherTypes: Boolean): BigDecimal =
        getCartAmountForType(cart, type, otherTypes)

    /**
     * What the [consumption] amounts add up to, only those of methods of [type] unless it is null;
     * with [positiveOnly] a negative sum counts as nothing.
     */
    @JvmStatic
    fun getConsumedTotal(consumption: Map<PaymentMethod, BigDecimal?>?, type: String?, positiveOnly: Boolean): BigDecimal {
        val sum = consumption.orEmpty().filterKeys { type == null || it.type == type }.values
            .fold(BigDecimal.ZERO) { acc, amount -> acc + (amount ?: BigDecimal.ZERO) }
        return if (positiveOnly) sum.max(BigDecimal.ZERO) else sum
    }

    /** Orders methods by [TYPE_PRIORITY]; types not listed come last. */
    @JvmStatic
    fun displayOrder(method: PaymentMethod?): Int =
        TYPE_PRIORITY.indexOf(method?.type).let { if (it < 0) TYPE_PRIORITY.size else it }

    /**
     * The method's place among the site's methods that share its unique identifier: 0 for the
     * first one, so keeping the zeros drops repeats of the same card or alternate payment.
     */
    @JvmStatic
    fun displayOrder(paymentConfiguration: PaymentConfiguration?, method: PaymentMethod?): Int {
        val key = method?.uniqueIdentifier
        // Account and gift card methods have no card key: each counts as its own.
        if (key.isNullOrEmpty()) return 0
        return paymentConfiguration?.paymentMethods.orEmpty()
            .filter { it.uniqueIdentifier == key }
            .indexOfFirst { it === method }.coerceAtLeast(0)
    }

    /** The stored method (the cached list first, then the site's configuration) with this unique identifier; none for no identifier. */
    @JvmStatic
    fun findPaymentMethod(
        paymentConfiguration: PaymentConfiguration?,
        paymentMethods: Collection<PaymentMethod>?,
        uniqueIdentifier: String?,
    ): PaymentMethod? = uniqueIdentifier?.let { key ->
        (paymentMethods.orEmpty() + paymentConfiguration?.paymentMethods.orEmpty())
            .firstOrNull { it.uniqueIdentifier == key }
    }

    /**
     * The method in [consumption] that [cartPayment] was made with: the same method, else a stored
     * card or alternate payment with the same unique identifier; null if none is requested.
     */
    @JvmStatic
    fun findMatchingPaymentMethod(consumption: Map<PaymentMethod, BigDecimal?>, cartPayment: CartPaymentItem): PaymentMethod? {
        val method = cartPayment.paymentMethod
        return consumption.keys.firstOrNull { it == method }
            ?: consumption.keys.firstOrNull { it.uniqueIdentifier.isNotEmpty() && it.uniqueIdentifier == method.uniqueIdentifier }
    }

    /**
     * A payment whose amount is fixed by the outside processor once it is on the cart (Google Pay's
     * token, an alternate payment's redirect or QR code): to change it, it is removed instead.
     */
    @JvmStatic
    fun isNonUpdatablePayment(cartPayment: CartPaymentItem): Boolean =
        cartPayment.paymentMethod.isGooglePay || cartPayment.paymentMethod.isAlternatePayment

    /** Gift cards bought in the studio (not from the consumer app) carry no external id. */
    @JvmStatic
    fun isConsumerModeGiftCard(method: PaymentMethod?): Boolean = method?.isGiftCard == true && method.externalId != null

    private fun <T> Array<T>?.orEmpty(): List<T> = this?.toList() ?: emptyList()
}
