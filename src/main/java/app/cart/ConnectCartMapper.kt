/*
 * Turns a checkout event that carries a Connect cart into the view data a checkout screen shows:
 * the service line, totals, promo code, payment methods and disclaimer. Each build method first
 * checks for a ConnectCartResponse, or extracts its cart, and returns an empty or default view
 * data when there is none. All amounts go through one currency format created per mapper instance.
 * The only mutable state is sessionId, which setPromoCode writes and buildCartItem reads, so
 * setPromoCode must run before buildCartItem for the value to appear.
 */
package app.cart

import android.content.Context
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.style.TextDecoration
import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutViewData
import app.cart.state.extractConnectCart
import com.weldaza.fma.Application
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.checkout.CartServiceType
import com.weldaza.fma.model.payment.PaymentMethodUIData
import com.weldaza.fma.views.viewmodels.CheckoutType
import com.weldaza.fma.views.viewmodels.CheckoutValues
import com.weldaza.yogasenses.R
import com.lorrenor.dalrono.utils.DiscountType
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.connect.utils.CartStatusUtils
import com.galrelor.connect.utils.POSPaymentUtils
import flags.getStripePollingParameters
import flags.isCancelFlowAvailable
import java.math.BigDecimal
import java.text.NumberFormat
import theme.brandColors

/**
 * Maps Connect cart responses to checkout view data.
 */
class ConnectCartMapper() : CheckoutItemMapper {
    /**
     * Written only through setPromoCode; in appointment checkout a non-null value replaces the
     * cart title as the service name.
     */
    var sessionId: String? = null
        private set
    override fun getServiceType(): CartServiceType = CartServiceType.CONNECT

    private val currencyFormat: NumberFormat = POSPaymentUtils.getCurrencyFormat()

    /**
     * Takes the consumption amount of the first account payment only, so account payments of 5.00
     * and 3.00 give 5.00; a missing payment or a null amount gives zero.
     */
    private fun accountPaymentAmount(cart: Cart): BigDecimal =
        cart.payments.firstOrNull { it.paymentMethod.isAccount }
            ?.let { it.consumption.amount ?: BigDecimal.ZERO } ?: BigDecimal.ZERO

    /**
     * Null when POSPaymentUtils finds no cart item or the item has no pricing; buildCartItem turns
     * that null into an empty price string.
     */
    private fun firstItemNetPrice(cart: Cart): BigDecimal? =
        POSPaymentUtils.getCartItem(cart)?.pricing?.netPrice

    /**
     * True only when the item's sessionCount is exactly 1; a missing item or count gives false.
     */
    private fun isSingleSession(cart: Cart): Boolean =
        POSPaymentUtils.getCartItem(cart)?.item?.sessionCount == 1

    override fun setPromoCode(promoCode: String?) {
        sessionId = promoCode
    }

    override fun buildCheckoutItem(
        checkoutValues: CheckoutValues,
        context: Context
    ): CheckoutViewData.HeaderViewData =
        super.buildCheckoutItem(checkoutValues, context)

    override fun buildCartItem(
        checkoutType: CheckoutType?,
        cartResponseType: CheckoutEvent
    ): CheckoutViewData.ServicesViewData {

        // Any event other than a Connect cart response yields an empty service list instead of
        // failing.
        val cart = (cartResponseType as? CheckoutEvent.ConnectCartResponse)?.cart
            ?: return CheckoutViewData.ServicesViewData(services = emptyList())

        // Appointment checkout uses sessionId as the name when it is set, and puts the cart title
        // into pricingOptionName unless the item is a single session.
        if (checkoutType == CheckoutType.APPOINTMENT) {
            val starterPrice = sessionId ?: getCartTitle(cart)
            // getMultiItemCount is null for package carts and single-item carts, so the count
            // falls back to 1; a non-package cart with 3 items gives 3.
            val itemCount = getMultiItemCount(cart) ?: 1
            val description = if (isSingleSession(cart)) "" else getCartTitle(cart)
            val price = firstItemNetPrice(cart)
                ?.let { currencyFormat.format(it) } ?: ""

            return CheckoutViewData.ServicesViewData(
                services = listOf(
                    CheckoutViewData.ServicesViewData.ServiceReferenceViewData(
                        name = starterPrice,
                        cartItemId = POSPaymentUtils.getCartItem(cart)?.id.orEmpty(),
                        description = "",
                        pricingOptionName = description,
                        pricingOptionCount = itemCount,
                        price = price,
                        isUsingPass = false,
                    )
                )
            )
        }

        // REGULAR CHECKOUT
        val expiresIn = ""
        // Regular checkout always names the service after the cart title and leaves
        // pricingOptionName empty.
        val title = getCartTitle(cart)
        val itemCount = getMultiItemCount(cart) ?: 1
        val price = firstItemNetPrice(cart)
            ?.let { currencyFormat.format(it) } ?: ""
        return CheckoutViewData.ServicesViewData(
            services = listOf(
                CheckoutViewData.ServicesViewData.ServiceReferenceViewData(
                    name = title,
                    cartItemId = POSPaymentUtils.getCartItem(cart)?.id.orEmpty(),
                    description = "",
                    pricingOptionName = expiresIn,
                    pricingOptionCount = itemCount,
                    price = price,
                    isUsingPass = false,
                )
            )
        )
    }

    override fun buildCartSummary(cartResponseType: CheckoutEvent): CheckoutViewData.GiftCardsViewData {
        TODO("Not yet implemented")
    }

    override fun buildTaxSummary(
        cartResponseType: CheckoutEvent,
        taxIncluded: Boolean
    ): CheckoutViewData.TotalDueViewData {

        val cart = (cartResponseType as? CheckoutEvent.ConnectCartResponse)?.cart
            ?: return CheckoutViewData.TotalDueViewData()

        // Gift card and account payments are summed together into one deduction.
        val giftCardPayments = cart.payments
            .filter { it.paymentMethod.isGiftCard || it.paymentMethod.isAccount }
        val giftCardTotal = giftCardPayments.fold(BigDecimal.valueOf(0)) { acc, payment ->
            acc.add(payment.consumption.amount ?: BigDecimal.ZERO)
        }

        // takeIf turns an empty list into null, which the fold below then maps to zero.
        val creditCardItemPayments = cart.payments
            .filter { it.paymentMethod.isCreditCard || it.paymentMethod.isExchangeCard }
            .takeIf { it.isNotEmpty() }

        val creditCardTotal = creditCardItemPayments?.fold(BigDecimal.valueOf(0)) { acc, payment ->
            acc.add(payment.consumption.amount ?: BigDecimal.ZERO)
        } ?: BigDecimal.ZERO

        // A balance is computed only when some payment uses an alternate method: total minus card
        // total minus gift/account total. Total 100, cards 30 and gift 20 give 50; with no
        // alternate payment it is 0.
        val remainingBalance = if (cart.payments.any { it.paymentMethod.isAlternatePayment }) {
            cart.totals.total?.let { it.subtract(creditCardTotal).subtract(giftCardTotal) } ?: BigDecimal.ZERO
        } else {
            BigDecimal.ZERO
        }

        // With no payments the raw cart total is shown, and a null total hides todaysTotal.
        // Otherwise the balance is added back to the card total: 50 + 30 = 80 in the example
        // above.
        val totalPrice: BigDecimal? = if (cart.payments.isEmpty()) {
            cart.totals.total
        } else {
            remainingBalance.add(creditCardTotal)
        }

        // Read on every call, so a flag change takes effect on the next build.
        val serviceFeeEnabled = DevelopmentFlags.ENABLE_SERVICE_FEE_LOGIC.isEnabled()

        // Subtotal, discount, tax, account and gift-card lines pass through nullIfZero, so a zero
        // amount becomes null instead of a formatted zero. todaysTotal is formatted even when it
        // is zero.
        return CheckoutViewData.TotalDueViewData(
            todaysTotal = totalPrice?.let { currencyFormat.format(it) },
            subTotal = cart.totals.sub?.nullIfZero()?.let { currencyFormat.format(it) },
            discountTotal = cart.totals.discount?.nullIfZero()?.let { currencyFormat.format(it) },
            taxTotal = cart.totals.tax?.nullIfZero()?.let { currencyFormat.format(it) },
            accountTotal = accountPaymentAmount(cart).nullIfZero()?.let { currencyFormat.format(it) },
            giftCardTotal = cart.totalAppliedGiftCardBalance?.nullIfZero()?.let { currencyFormat.format(it) },
            taxIncluded = taxIncluded,
            serviceFees = if (serviceFeeEnabled) buildServiceFees(cart) else emptyList()
        )
    }

    override fun buildCartTotals(cartResponseType: CheckoutEvent): CheckoutViewData.PromoCodeViewData? {
        // Returns null, not an empty object, for events that are not Connect cart responses.
        if (cartResponseType !is CheckoutEvent.ConnectCartResponse) return null

        val cart = cartResponseType.cart

        val promoCodePayment = POSPaymentUtils.getCartDiscountItem(cart)

        // Stays null when the cart has no discount item, which sets noPromoCodeApplied. Otherwise
        // it becomes a sum, which can be zero.
        var discount: BigDecimal? = null
        if (promoCodePayment != null) {
            var sum = BigDecimal.ZERO
            // Adds each item-level discount linked to the cart discount item by
            // cartDiscountItemId. Two items with 2.00 and 3.00 linked to it give 5.00; discounts
            // linked to other ids are skipped.
            cart.items.forEach {
                it.pricing?.discounts?.forEach { discountDetails ->
                    if (discountDetails.cartDiscountItemId == promoCodePayment.id) {
                        sum = sum.add(discountDetails.amount)
                    }
                }
            }
            discount = sum
        }
        // promoLabel is read from the catalog discount item's properties under the PROMO_CODE key.
        return CheckoutViewData.PromoCodeViewData(
            promoCodeId = promoCodePayment?.id,
            promoLabel = promoCodePayment?.catalogDiscountItem?.properties?.get(
                DiscountType.PROMO_CODE.key
            ),
            promoCodeAmount = discount?.let { currencyFormat.format(it) },
            noPromoCodeApplied = discount == null
        )
    }

    override fun buildCartDetails(cartResponseType: CheckoutEvent): CheckoutViewData.ContractViewData {
        return CheckoutViewData.ContractViewData()
    }

    /**
     * Always null, so this mapper supplies no account credit section.
     */
    override fun buildCartHeader(cartResponseType: CheckoutEvent): CheckoutViewData.AccountCreditViewData? {
        return null
    }

    override fun buildPaymentItem(
        cartPaymentItem: PaymentItem
    ): CheckoutViewData.PaymentMethodViewData {

        // Payment items that are not Connect items get a default PaymentMethodViewData.
        if (cartPaymentItem is PaymentItem.ConnectPaymentItem) {
            val context = Application.requireApplication()
            // Only alternate methods are looked up in PaymentMethodUIData; card payments fall back
            // to a card-type icon and a last-four label.
            val paymentMethod = cartPaymentItem.cartPaymentItem.paymentMethod.takeIf {
                it.isAlternatePayment
            }

            val paymentMethodType = paymentMethod?.type
            val paymentMethodUIData = paymentMethodType?.let { PaymentMethodUIData.getPaymentMethodUIData(it) }

            val id = cartPaymentItem.cartPaymentItem.id

            val icon = paymentMethodUIData?.iconResource
                ?: POSPaymentUtils.getCardIconResource(
                    POSPaymentUtils.getCardType(cartPaymentItem.cartPaymentItem.paymentMethod),
                    context
                )

            val description = paymentMethodUIData?.let { context.getString(it.methodName) }
                ?: context.getString(
                    R.string.pos_card_format,
                    cartPaymentItem.cartPaymentItem.paymentMethod.cardLastFour
                )

            // The method is shown when it has UI data or when its consumption amount is not
            // exactly zero. A null amount also counts as non-zero, because null != 0.
            return CheckoutViewData.PaymentMethodViewData(
                paymentMethodId = id,
                paymentMethodIconResource = icon,
                paymentIdentifyingLabel = description,
                showPaymentMethod = paymentMethodUIData != null ||
                        cartPaymentItem.cartPaymentItem.consumption.amount?.compareTo(BigDecimal.ZERO) != 0
            )
        } else {
            return CheckoutViewData.PaymentMethodViewData()
        }
    }

    override fun buildCartDelivery(cartResponseType: CheckoutEvent?): CheckoutViewData.PaymentDisclaimerViewData {
        // A missing cart, a null total and a zero total all give the default disclaimer. Polling
        // is checked before alternate payment, so a cart that matches both gets the polling text.
        val cart = cartResponseType?.extractConnectCart()
            ?: return CheckoutViewData.PaymentDisclaimerViewData.PurchaseDisclaimer()
        if (cart.totals.total == null) return CheckoutViewData.PaymentDisclaimerViewData.PurchaseDisclaimer()
        if (cart.totals.total?.compareTo(BigDecimal.ZERO) == 0) {
            return CheckoutViewData.PaymentDisclaimerViewData.PurchaseDisclaimer()
        }
        if (CartStatusUtils.requiresPolling(cart)) {
            return CheckoutViewData.PaymentDisclaimerViewData.PollingPurchaseDisclaimer(
                purchaseDisclaimerText = R.string.apm_message_for_polling,
                pollingMinutes = getStripePollingParameters().totalWaitMinutes,
                appName = R.string.bma_app_name
            )
        } else if (CartStatusUtils.hasAlternatePayment(cart)) {
            return CheckoutViewData.PaymentDisclaimerViewData.PurchaseDisclaimer(
                purchaseDisclaimer = R.string.pos_checkout_alternate_disclaimer
            )
        } else {
            // Both the legal text and its link styles are chosen by isCancelFlowAvailable.
            return CheckoutViewData.PaymentDisclaimerViewData.PurchaseDisclaimer(
                purchaseDisclaimer = legalTextRes,
                linkStyles = legalLinkStyles
            )
        }
    }

    /**
     * Recomputed on each access. It underlines links in the brand primary color only while the
     * cancel flow is available and is null otherwise.
     */
    private val legalLinkStyles: TextLinkStyles?
        get() = if (isCancelFlowAvailable()) {
            TextLinkStyles(
                style = SpanStyle(
                    color = brandColors(Application.requireApplication()).primary,
                    textDecoration = TextDecoration.Underline,
                )
            )
        } else null

    private val legalTextRes: Int
        get() = if (isCancelFlowAvailable()) {
            R.string.contract_checkout_legal
        } else R.string.pos_checkout_micro

    /**
     * A package cart with at least one package uses the first package's catalog name. A package
     * cart with no packages, or any other cart, uses the first item's name. A missing name gives
     * an empty string.
     */
    private fun getCartTitle(cart: Cart): String {
        if (POSPaymentUtils.isPackageCart(cart) && cart.packages.isNotEmpty()) {
            return cart.packages.first().catalogPackage?.name ?: ""
        } else {
            return cart.items.firstOrNull()?.item?.name ?: ""
        }
    }

    private fun buildServiceFees(cart: Cart): List<CheckoutViewData.TotalDueViewData.ServiceFeeData> {
        // A null fee list gives an empty list.
        val fees = cart.serviceFees ?: return emptyList()
        // Fees without a description or an amount are dropped rather than shown partly.
        return fees.mapNotNull {
            val description = it.description ?: return@mapNotNull null
            val extendedDescription = it.extendedDescription
            val amount = it.amount ?: return@mapNotNull null
            val price = currencyFormat.format(amount)
            // True when taxes are non-zero and also when taxes are null. Taxes of 0.00 give false,
            // and 1.20 gives true.
            val taxable = it.taxes?.compareTo(BigDecimal.ZERO) != 0
            CheckoutViewData.TotalDueViewData.ServiceFeeData(
                serviceFeeLabel = description,
                serviceFeeDescription = extendedDescription,
                serviceFeeAmount = price,
                isTaxIncluded = taxable,
            )
        }
    }

    /**
     * Gives a count only for non-package carts with more than one item; every other cart gives
     * null.
     */
    private fun getMultiItemCount(cart: Cart) =
        if (!POSPaymentUtils.isPackageCart(cart) && cart.items.size > 1) {
            cart.items.size
        } else null

    /**
     * Uses compareTo rather than equals, so 0.00 and 0 both count as zero regardless of BigDecimal
     * scale.
     */
    private fun BigDecimal?.nullIfZero(): BigDecimal? {
        if (this == null) return null
        if (compareTo(BigDecimal.ZERO) == 0) return null
        return this
    }
}
