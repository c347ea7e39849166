/*
 * Maps a checkout event's cart into the view data shown on the checkout screen: header, service
 * lines, totals, promo code, account credit, gift cards, contract details, payment method and
 * purchase disclaimer. Each public builder extracts the cart from the event on its own. When there
 * is no cart, it returns an empty or default view data object, so the builders do not depend on
 * being called in a set order. Amounts are formatted with a formatter built from the cart itself.
 * The one piece of shared state is eventName: setPromoCode writes it and the appointment branch of
 * buildCartItem reads it, so it must be set before that call to take effect.
 */
package app.cart

import android.content.Context
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.style.TextDecoration
import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutViewData
import app.cart.state.CheckoutViewData.AccountCreditViewData
import app.cart.state.CheckoutViewData.ContractViewData
import app.cart.state.CheckoutViewData.TotalDueViewData
import app.cart.state.CheckoutViewData.GiftCardsViewData
import app.cart.state.CheckoutViewData.HeaderViewData.HeaderType
import app.cart.state.CheckoutViewData.HeaderViewData
import app.cart.state.CheckoutViewData.PaymentDisclaimerViewData
import app.cart.state.CheckoutViewData.PaymentDisclaimerViewData.PollingPurchaseDisclaimer
import app.cart.state.CheckoutViewData.PaymentDisclaimerViewData.PurchaseDisclaimer
import app.cart.state.CheckoutViewData.PaymentMethodViewData
import app.cart.state.CheckoutViewData.PromoCodeViewData
import app.cart.state.CheckoutViewData.ServicesViewData
import app.cart.state.CheckoutViewData.ServicesViewData.ServiceReferenceViewData
import app.cart.state.extractDalroNoCart
import app.cart.validation.hasAlternatePayment
import app.cart.validation.hasSupportedMethod
import app.cart.validation.isAlternatePayment
import app.cart.validation.isCreditOrExchangeCard
import app.cart2.findPaymentMethodById
import app.cart2.findPricingOptionById
import app.cart2.findServiceCartItemId
import app.cart2.findServiceReference
import app.cart2.getCartItemsByType
import app.cart2.getPaymentSourceAmount
import app.cart2.getPricingOptionName
import app.cart2.sumAccountBalances
import app.cart2.sumAccountPayments
import app.cart2.sumGiftCardAmounts
import app.contract.ContractViewDataMapper
import app.date.DateFormatUtil
import app.date.DateFormats
import app.date.isoInstantToLocalDateTime
import theme.brandColors
import com.weldaza.fma.Application
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.buy.getCartTotal
import com.weldaza.fma.feature.checkout.CartServiceType
import com.weldaza.fma.feature.profile.domain.interactor.TransactionFeeDisclosurePolicy
import com.weldaza.fma.model.payment.PaymentMethodUIData
import com.weldaza.fma.util.CurrencyFormatter
import com.weldaza.fma.views.viewmodels.CheckoutType
import com.weldaza.fma.views.viewmodels.CheckoutValues
import com.weldaza.yogasenses.R
import com.lorrenor.dalrono.data.ClientPaymentMethod
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.Items
import com.lorrenor.dalrono.data.PricingOption
import com.lorrenor.dalrono.data.ServiceReference
import com.lorrenor.dalrono.data.enums.CartDiscountType
import com.lorrenor.dalrono.data.enums.CartItem
import com.lorrenor.dalrono.data.enums.PricingOptionType
import flags.getStripePollingParameters
import flags.isCancelFlowAvailable
import java.time.LocalDate
import java.time.LocalTime

class CartSummaryProvider : CheckoutItemMapper {

    /**
     * Set only through setPromoCode. When it is non-null, buildCartItem titles an appointment
     * checkout that has no appointment service with this value instead of the pricing option's
     * name. The value stays across calls until it is reset with null.
     */
    var eventName: String? = null
        private set
    /**
     * Fixed answer for this mapper, independent of any cart.
     */
    override fun getServiceType(): CartServiceType = CartServiceType.CONS_PLAT

    // region Cart Summary Construction

    override fun buildCartSummary(cartResponseType: CheckoutEvent): GiftCardsViewData {
        // Events that hold no DalroNo cart produce empty view data.
        val cart = cartResponseType.extractDalroNoCart()
            ?: return GiftCardsViewData()

        // The formatter is built per call from the cart, so formatting follows whichever cart this
        // call received.
        val currencyFormatter = CurrencyFormatter.cartCurrencyFormatter(cart)
        // Cards without an id contribute 0.0, and the others contribute the amount the cart
        // assigns to them as a payment source. For example, cards applied for 10.0 and 5.5 give
        // 15.5, formatted, with noGiftCardApplied false. No cards give 0.0, a null label and
        // noGiftCardApplied true.
        val giftCardAmount = cart.giftCards.sumOf { card ->
            card.id?.let { cart.getPaymentSourceAmount(it) } ?: 0.0
        }
        val giftCardTotal = if (giftCardAmount > 0.0) {
            currencyFormatter.format(giftCardAmount)
        } else {
            null
        }
        return GiftCardsViewData(
            gcAmountToShow = giftCardTotal,
            noGiftCardApplied = giftCardAmount <= 0.0
        )
    }

    override fun buildTaxSummary(cartResponseType: CheckoutEvent, taxIncluded: Boolean): TotalDueViewData {
        val cart = cartResponseType.extractDalroNoCart()
            ?: return TotalDueViewData()

        val currencyFormatter = CurrencyFormatter.cartCurrencyFormatter(cart)
        // The subtotal is always formatted, even when it is zero, unlike the optional labels
        // below.
        val subtotal = currencyFormatter.format(cart.getCartTotal())
        // The second constructor argument is built from totals.subTotal and the third from
        // totals.totalDiscount. Each is null unless its value is above zero, so a missing or zero
        // total hides that row.
        val discountLabel = cart.totals?.subTotal
            ?.takeIf { it > 0.0 }
            ?.let { currencyFormatter.format(it) }
        val giftCardsLabel = cart.totals?.totalDiscount
            ?.takeIf { it > 0.0 }
            ?.let { currencyFormatter.format(it) }

        val taxLabel = cart.totals?.totalTax
            ?.takeIf { it > 0.0 }
            ?.let { currencyFormatter.format(it) }
        // Account payments are not filtered by sign: any non-null sum, including zero, becomes a
        // label.
        val accountCreditAmount = cart.sumAccountPayments()
            ?.let { currencyFormatter.format(it) }

        val giftCardTotals = cart.sumGiftCardAmounts()
            ?.takeIf { it > 0.0 }
            ?.let { currencyFormatter.format(it) }

        // With the flag off, no fee lines are produced even when the cart carries fees.
        val serviceFees = if (DevelopmentFlags.ENABLE_SERVICE_FEE_LOGIC.isEnabled()) {
            buildServiceFeeLines(cart)
        } else {
            emptyList()
        }
        // Arguments are positional, so their order must match the TotalDueViewData constructor.
        return TotalDueViewData(
            subtotal,
            discountLabel,
            giftCardsLabel,
            taxLabel,
            accountCreditAmount,
            giftCardTotals,
            taxIncluded,
            serviceFees
        )
    }

    override fun buildCartItem(checkoutType: CheckoutType?, cartResponseType: CheckoutEvent): ServicesViewData {
        val cart = cartResponseType.extractDalroNoCart() ?: return ServicesViewData()

        // A null checkoutType falls into the else branch.
        return when (checkoutType) {
            CheckoutType.APPOINTMENT -> {
                val serviceItems = cart.getCartItemsByType(CartItem.APPOINTMENT_SERVICE.value)
                if (serviceItems.isNotEmpty()) {
                    // Only the first appointment service becomes the main line. Every add-on
                    // follows it in cart order, and createServiceLine gives each one a "+ "
                    // prefix.
                    val serviceItem = serviceItems.firstOrNull()
                    val addonItems = cart.getCartItemsByType(CartItem.APPOINTMENT_ADDON.value)
                    val serviceLine = cart.createServiceLine(
                        itemType = CartItem.APPOINTMENT_SERVICE.value,
                        serviceCartItem = serviceItem
                    )
                    val addonLines = addonItems.map { item ->
                        cart.createServiceLine(
                            itemType = CartItem.APPOINTMENT_ADDON.value,
                            serviceCartItem = item
                        )
                    }
                    ServicesViewData(listOf(serviceLine) + addonLines)
                } else {
                    // No appointment service in the cart: show the pricing option being bought
                    val pricingOptionItem = cart.getCartItemsByType(CartItem.PRICING_OPTION.value).firstOrNull()
                    // Copied into a local so that the null check and the use see the same value of
                    // the mutable property.
                    val requestedEventName = eventName
                    val eventLine = requestedEventName?.let {
                        cart.createEventLine(it, pricingOptionItem)
                    }
                    // eventName, when set, takes precedence. Otherwise the pricing option line may
                    // be null, and listOfNotNull then yields an empty list.
                    val serviceLine = eventLine
                        ?: cart.createPricingOptionLine(pricingOptionItem)
                    ServicesViewData(listOfNotNull(serviceLine))
                }
            }

            CheckoutType.CLASS, CheckoutType.ENROLLMENT -> {
                val serviceItem = cart.getCartItemsByType(CartItem.PRICING_OPTION.value).firstOrNull()
                // Without a pricing option item, the class or enrollment checkout shows no service
                // lines.
                if (serviceItem != null) {
                    ServicesViewData(listOfNotNull(cart.createPricingOptionLine(serviceItem)))
                } else {
                    ServicesViewData()
                }
            }

            else -> {
                // Contract items take precedence over pricing options. createPricingOptionLine
                // resolves a contract item through its contractId.
                val contractItem = cart.getCartItemsByType(CartItem.CONTRACT.value).firstOrNull()
                val fallbackPricingOption = contractItem ?: cart.getCartItemsByType(CartItem.PRICING_OPTION.value).firstOrNull()
                ServicesViewData(listOfNotNull(cart.createPricingOptionLine(fallbackPricingOption)))
            }
        }
    }

    /**
     * Stores the value as eventName, which only buildCartItem reads. Pass null to go back to
     * pricing option names.
     */
    override fun setPromoCode(promoCode: String?) {
        eventName = promoCode
    }

    override fun buildCartTotals(cartResponseType: CheckoutEvent): PromoCodeViewData {
        val cart = cartResponseType.extractDalroNoCart() ?: return PromoCodeViewData()
        val currencyFormatter = CurrencyFormatter.cartCurrencyFormatter(cart)
        // Only the first discount typed as a promo code or referral code is shown. With neither,
        // default view data is returned.
        val appliedDiscount = cart.discounts.firstOrNull {
            it.discountType in listOf(CartDiscountType.PROMO_CODE.value, CartDiscountType.REFERRAL_CODE.value)
        } ?: return PromoCodeViewData()
        // The amount is read from totals.discounts.promoCode for either discount type. If it is
        // missing, 0.0 is formatted rather than hiding the amount.
        val discountAmount = cart.totals?.discounts?.promoCode ?: 0.0
        // Positional arguments: the discount id, the code or an empty string, the formatted
        // amount, and a fixed false.
        return PromoCodeViewData(
            appliedDiscount.id,
            appliedDiscount.promoCode.orEmpty(),
            currencyFormatter.format(discountAmount),
            false
        )
    }

    override fun buildCartHeader(cartResponseType: CheckoutEvent): AccountCreditViewData? {
        val cart = cartResponseType.extractDalroNoCart() ?: return null
        val currencyFormatter = CurrencyFormatter.cartCurrencyFormatter(cart)
        // Example: with no account payment but balances summing to 20.0, the result has the
        // Account method id, a 20.0 label and noAccountCreditApplied true. With an account payment
        // of 15.0, it has a 15.0 label and false.
        val accountCreditAmount = cart.sumAccountPayments()
        val remainingAccountBalances = cart.sumAccountBalances()
        // The id comes from the first client payment method whose method string is exactly
        // "Account".
        val accountPaymentMethodId = cart.referenceDetails?.clientPaymentMethods?.let { paymentMethods ->
            paymentMethods.firstOrNull { it.method == "Account" }?.id
        }
        // The id is exposed only when there are account balances to draw on.
        val accountMethodId = if (remainingAccountBalances != null) accountPaymentMethodId else null
        val amountForHeader = accountCreditAmount ?: remainingAccountBalances
        val formattedAmount = amountForHeader?.let { currencyFormatter.format(it) }
        val accountSetToZero = accountCreditAmount == null || accountCreditAmount <= 0.0

        return AccountCreditViewData(
            accountCreditId = accountMethodId,
            accountCreditAmount = formattedAmount,
            noAccountCreditApplied = accountSetToZero
        )
    }

    /**
     * Adds nothing to the interface's default implementation.
     */
    override fun buildCheckoutItem(checkoutValues: CheckoutValues, context: Context): HeaderViewData {
        return super.buildCheckoutItem(checkoutValues, context)
    }

    /**
     * Tries an appointment or class instance item first, then a course schedule item, and
     * otherwise returns the blank header. Each branch also falls through when its reference cannot
     * be found.
     */
    fun buildHeader(cartResponseType: CheckoutEvent, context: Context): HeaderViewData {
        val cart = cartResponseType.extractDalroNoCart() ?: return emptySummary()

        val appointmentItem = cart.items.firstOrNull {
            it.itemType == CartItem.APPOINTMENT_SERVICE.value || it.itemType == CartItem.CLASS_INSTANCE.value
        }
        if (appointmentItem != null) {
            // classInstanceId is the lookup key for both appointment service and class instance
            // items. A missing id or a missing reference drops through to the course check.
            val appointment = appointmentItem.classInstanceId?.let {
                cart.findServiceReference(
                    it
                )
            }
            if (appointment != null) {
                // The header title is taken from the first service reference in the cart, while
                // the dates come from the reference found above.
                val appointmentServiceName = cart.referenceDetails?.serviceReferences?.firstOrNull()?.name.orEmpty()
                val header = HeaderType.NamedHeaderType(appointmentServiceName)

                val locationName = cart.referenceDetails?.location?.name.orEmpty()
                // Staff is the first entry and may be null, whereas a missing location name
                // becomes an empty string.
                val staffName = cart.referenceDetails?.staff?.firstOrNull()?.displayLabel
                val startDateTime = cart.formatStartDate(appointment)
                val scheduleText = cart.formatScheduleText(appointment, context)
                return HeaderViewData(
                    type = header, date = startDateTime, time = scheduleText, staffName = staffName, locationName = locationName
                )
            }
        }

        val courseItem = cart.items.firstOrNull {
            it.itemType == CartItem.COURSE_SCHEDULE.value
        }
        if (courseItem != null) {
            // Fallback reference: the first one that has class instances or a course id.
            val courseReference = courseItem.courseScheduleId?.let { cart.findServiceReference(it) }
                ?: cart.referenceDetails?.serviceReferences?.firstOrNull {
                    it.classInstances.isNotEmpty() || it.courseId != null
                }
            if (courseReference != null) {
                val courseName = courseReference.name.orEmpty()
                val header = HeaderType.NamedHeaderType(courseName)
                val locationName = cart.referenceDetails?.location?.name.orEmpty()
                // Prefers the staff member whose id matches the course's staffSpecificationId, and
                // otherwise takes the first staff entry.
                val staffName = courseReference.staffSpecificationId?.let { staffId ->
                    cart.referenceDetails?.staff?.firstOrNull { it.id == staffId }?.displayLabel
                } ?: cart.referenceDetails?.staff?.firstOrNull()?.displayLabel
                val startDateTime = cart.formatCourseDateRange(courseReference)
                val scheduleText = cart.formatCourseTimeRange(courseReference, context)
                return HeaderViewData(
                    type = header,
                    date = startDateTime,
                    time = scheduleText,
                    staffName = staffName,
                    locationName = locationName
                )
            }
        }

        return emptySummary()
    }

    override fun buildCartDetails(cartResponseType: CheckoutEvent): ContractViewData {
        // The feature flag is checked before the cart is extracted, so with the flag off even
        // carts with contracts get empty data.
        if (!DevelopmentFlags.DALRONO_CARTING_CONTRACTS.isEnabled()) return ContractViewData()
        val cart = cartResponseType.extractDalroNoCart()
            ?: return ContractViewData()
        // Any item with a contractId counts, whatever its item type.
        val contractItem = cart.items.any { it.contractId != null }
        if (!contractItem) return ContractViewData()
        val application = Application.requireApplication()
        val contractSummary = ContractViewDataMapper(application).buildContractSummary(cart)

        val contractName = contractSummary.name
        val contractStartDate = contractSummary.startDate
        val contractRecurringAmount = contractSummary.recurringAmount
        val contractTaxDisclaimer = contractSummary.taxDisclaimer
        val contractDateDue = contractSummary.dateDue
        val contractDuration = contractSummary.duration
        val contractRenewalInfo = contractSummary.renewalInfo
        // True when the same cart also holds an appointment service or class instance item.
        val hasPriorSchedulingCart = cart.items.any {
            it.itemType == CartItem.APPOINTMENT_SERVICE.value ||
                it.itemType == CartItem.CLASS_INSTANCE.value
        }
        val isSingleCharge = contractSummary.isSingleCharge
        // The arguments are positional, so their order must match the ContractViewData
        // constructor.
        return ContractViewData(
            contractName,
            contractStartDate,
            contractRecurringAmount,
            contractTaxDisclaimer,
            contractDateDue,
            contractDuration,
            contractRenewalInfo,
            hasPriorSchedulingCart,
            isSingleCharge
        )
    }

    // endregion

    // region Payment iconography
    override fun buildPaymentItem(cartPaymentItem: PaymentItem): PaymentMethodViewData {
        // Only cart-backed payment items are handled. Any other PaymentItem subtype gets default
        // view data.
        val dalronoCart = (cartPaymentItem as? PaymentItem.DalroNoPaymentItem)?.dalronoCart
            ?: return PaymentMethodViewData()
        // The fee notice needs both conditions: at least one fee on the cart, and the disclosure
        // policy requiring it for the location's country code.
        val hasVisibleServiceFees = dalronoCart.totals?.details?.fees?.isNotEmpty() == true
        val showServiceFeeNotice = hasVisibleServiceFees &&
            TransactionFeeDisclosurePolicy.isRequiredFor(
                dalronoCart.referenceDetails?.location?.localeDetails?.countryCode
            )

        // The sequence is lazy, so mapping stops at the first payment that yields view data.
        // Payments without an id, or that resolve to the Account method, are skipped. If none
        // remain, a view with showPaymentMethod false is returned.
        return dalronoCart.selectedPaymentMethods.asSequence()
            .mapNotNull { payment ->
                val paymentId = payment.id ?: return@mapNotNull null
                // A method that is not found still yields a view, with a null label and a null
                // icon.
                val method = dalronoCart.findPaymentMethodById(paymentId)
                if (method?.method == "Account") {
                    return@mapNotNull null
                }
                val context = Application.requireApplication()
                val label = method?.getPaymentMethodLabel(context)
                val iconResource = method?.getCardIconResource()
                // showPaymentMethod is decided per payment id by hasContractOrBalance.
                PaymentMethodViewData(
                    paymentMethodId = paymentId,
                    paymentMethodIconResource = iconResource,
                    paymentIdentifyingLabel = label,
                    showPaymentMethod = dalronoCart.hasContractOrBalance(paymentId),
                    showPaymentDisclosure = showServiceFeeNotice
                )
            }.firstOrNull() ?: PaymentMethodViewData(
            showPaymentMethod = false
        )
    }

    /**
     * Checks run in order. No cart, a missing total or a total of exactly 0.0 give the plain
     * default disclaimer. A cart with a supported method gets the polling disclaimer with the
     * configured wait in minutes. Anything else gets legal text plus link styles.
     */
    override fun buildCartDelivery(cartResponseType: CheckoutEvent?): PaymentDisclaimerViewData {
        val cart = cartResponseType?.extractDalroNoCart()
        if (cart == null) return PurchaseDisclaimer()
        if (cart.totals?.total == null) {
            return PurchaseDisclaimer()
        }
        if (cart.totals?.total?.compareTo(0.0) == 0) {
            return PurchaseDisclaimer()
        }
        if (cart.hasSupportedMethod()) {
            return PollingPurchaseDisclaimer(
                R.string.apm_message_for_polling,
                getStripePollingParameters().totalWaitMinutes,
                R.string.bma_app_name
            )
        }
        // The text resource and the link styles are both chosen by isCancelFlowAvailable, so the
        // styles are null exactly when the short text is used.
        return PurchaseDisclaimer(getLegalTextResId(), buildLegalLinkStyles())
    }

    /**
     * Any contract item returns true. Otherwise, if hasAlternatePayment is true, the cart total
     * must be above zero. Otherwise, the amount assigned to this method must be above zero. For
     * example, with no contract, no alternate payment and 12.0 assigned, the result is true; a
     * null assignment counts as 0.0 and gives false.
     */
    private fun DalronoCart.hasContractOrBalance(paymentMethodId: String): Boolean {
        val hasContract = items?.any { it.itemType == CartItem.CONTRACT.value } == true
        if (hasContract) return true
        val hasContractForAlternatePayment = hasAlternatePayment()
        if (hasContractForAlternatePayment) {
            val cartTotal = getCartTotal()
            return cartTotal > 0.0
        }
        val amountDue = getPaymentSourceAmount(paymentMethodId)
        return (amountDue ?: 0.0) > 0.0
    }
    // endregion

    // region Helpers
    private fun DalronoCart.findContractItemId(): String? =
        getCartItemsByType(CartItem.CONTRACT.value).firstOrNull()?.contractId

    /**
     * Builds a line for an appointment service or add-on. The id passed to findPricingOptionById
     * is the result of getPricingOptionName on the id found by findServiceCartItemId. It falls
     * back to the first contract item's contractId when either step gives null.
     */
    private fun DalronoCart.createServiceLine(
        itemType: String,
        serviceCartItem: Items?
    ): ServiceReferenceViewData {
        val pricingOptionId = findServiceCartItemId(serviceCartItem?.cartItemId)?.let { cartItemId ->
            getPricingOptionName(cartItemId)
        } ?: findContractItemId()
        val pricingOption = findPricingOptionById(pricingOptionId)
        // A missing appointmentServiceId becomes an empty lookup key. With no reference found, a
        // main service line gets an empty name, while an add-on still gets the "+ " prefix.
        val itemIdKey = serviceCartItem?.appointmentServiceId.orEmpty()
        val serviceReference = findServiceReference(itemIdKey)
        val itemLabel = when {
            itemType == CartItem.APPOINTMENT_ADDON.value -> "+ ${serviceReference?.name.orEmpty()}"
            serviceReference != null -> serviceReference.name.orEmpty()
            else -> ""
        }
        // The result is the cart item's own cartItemId, or an empty string.
        val cartItemId = itemIdKey.let { serviceCartItem?.cartItemId.orEmpty() }
        // A pricing option with durationValue 1 shows no option name (null). A missing pricing
        // option yields an empty string rather than null.
        val durationText = if (pricingOption?.durationValue == 1) null else pricingOption?.name.orEmpty()
        val priceText = pricingOption.formatOptionPrice(this)
        val itemNotes = pricingOption?.getServiceNotes()
        return ServiceReferenceViewData(
            name = itemLabel,
            cartItemId = cartItemId,
            pricingOptionName = durationText,
            pricingOptionCount = 1,
            price = priceText,
            description = itemNotes,
            isUsingPass = false
        )
    }

    /**
     * Returns null when no pricing option matches, and callers drop that line through
     * listOfNotNull. Contract items resolve through contractId, other items through
     * pricingOptionId. Contract-type options show an empty price and an empty option name.
     */
    private fun DalronoCart.createPricingOptionLine(serviceItem: Items?): ServiceReferenceViewData? {
        val pricingOptionItemId = if (serviceItem?.itemType == CartItem.CONTRACT.value) {
            serviceItem.contractId
        } else {
            serviceItem?.pricingOptionId
        }
        val pricingOption = findPricingOptionById(pricingOptionItemId)
        return pricingOption?.let {
            ServiceReferenceViewData(
                name = it.name.orEmpty(),
                cartItemId = serviceItem?.cartItemId.orEmpty(),
                pricingOptionName = "",
                pricingOptionCount = 1,
                price = if (it.type == PricingOptionType.CONTRACT.value) "" else it.formatOptionPrice(this),
                description = it.getServiceNotes(),
                isUsingPass = false
            )
        }
    }

    /**
     * Resolves the pricing option the same way as createPricingOptionLine but always returns a
     * line, named with the given event name. When no pricing option matches, the price is empty
     * and the description is null.
     */
    private fun DalronoCart.createEventLine(eventName: String?, priceOption: Items?): ServiceReferenceViewData {
        val pricingOptionItem = if (priceOption?.itemType == CartItem.CONTRACT.value) {
            priceOption.contractId
        } else {
            priceOption?.pricingOptionId
        }
        val pricingOption = findPricingOptionById(pricingOptionItem)
        // Same rule as service lines: durationValue 1 hides the option name, and a missing option
        // gives an empty string.
        val durationText = if (pricingOption?.durationValue == 1) null else pricingOption?.name.orEmpty()
        return ServiceReferenceViewData(
            name = eventName.orEmpty(),
            cartItemId = priceOption?.cartItemId.orEmpty(),
            pricingOptionName = durationText,
            pricingOptionCount = 1,
            price = pricingOption.formatOptionPrice(this),
            description = pricingOption.getServiceNotes(),
            isUsingPass = false
        )
    }

    /**
     * Contract-type options use their recurring full price, and the others use their plain price.
     * A null option or a null formatting result gives an empty string.
     */
    private fun PricingOption?.formatOptionPrice(cart: DalronoCart): String {
        val pricingOption = this ?: return ""
        val currencyFormatter = CurrencyFormatter.cartCurrencyFormatter(cart)
        val amount = if (pricingOption.type == PricingOptionType.CONTRACT.value) {
            pricingOption.contractPricingDetails?.contractPolicies?.pricing?.recurringPrice?.fullPrice
        } else {
            pricingOption.price
        }
        return currencyFormatter.format(amount) ?: ""
    }

    /**
     * Notes appear only when the option has a description and the service notes flag is on;
     * otherwise the result is null.
     */
    private fun PricingOption?.getServiceNotes(): String? {
        val description = this?.description ?: return null
        return description.takeIf { DevelopmentFlags.CHECKOUT_SERVICE_NOTES.isEnabled() }
    }

    /**
     * Dates are parsed as ISO local dates. An absent or unparsable start date gives null, while an
     * unparsable end date is passed on as null for the formatter to handle.
     */
    private fun DalronoCart.formatCourseDateRange(courseReference: ServiceReference): String? {
        val rawStartDate = courseReference.startDate ?: return null
        val startDate = runCatching { LocalDate.parse(rawStartDate) }.getOrNull() ?: return null
        val endDate = courseReference.endDate?.let { raw ->
            runCatching { LocalDate.parse(raw) }.getOrNull()
        }
        return DateFormatUtil.formatDateRangeWith(startDate, endDate, DateFormats.weekdayShortDayFormat)
    }

    private fun DalronoCart.formatCourseTimeRange(
        courseReference: ServiceReference,
        context: Context
    ): String? {
        // A course marked as to be determined shows the TBD text before any time is parsed.
        if (courseReference.isToBeDetermined == true) {
            return context.getString(R.string.enrollment_time_tbd)
        }
        val startClockTime = courseReference.instancesStartTime?.let { raw ->
            runCatching { LocalTime.parse(raw) }.getOrNull()
        } ?: return null
        val endClockTime = courseReference.instancesEndTime?.let { raw ->
            runCatching { LocalTime.parse(raw) }.getOrNull()
        }
        // Today's date is attached only because the formatter takes a date-time; the course times
        // carry no date of their own. An unparsable start time has already returned null above.
        val startDateTime = LocalDate.now().atTime(startClockTime)
        return DateFormatUtil.formatDateTimeTimeRangeWith(startDateTime, endClockTime)
    }

    // Fee lines without a name or amount are skipped.
    private fun buildServiceFeeLines(cart: DalronoCart): List<TotalDueViewData.ServiceFeeData> {
        // A null fee list yields no lines.
        val fees = cart.totals?.details?.fees ?: return emptyList()
        val currencyFormatter = CurrencyFormatter.cartCurrencyFormatter(cart)
        val countryCode = cart.referenceDetails?.location?.localeDetails?.countryCode
        // Disclosure is decided once per cart, so every fee line gets the same flag.
        val showDisclosure = TransactionFeeDisclosurePolicy.isRequiredFor(countryCode)
        return fees.mapNotNull { fee ->
            val label = fee.name ?: return@mapNotNull null
            val amount = fee.amount ?: return@mapNotNull null
            TotalDueViewData.ServiceFeeData(
                serviceFeeLabel = label,
                serviceFeeDescription = fee.extendedDescription,
                serviceFeeAmount = currencyFormatter.format(amount),
                isTaxIncluded = false,
                opensTransactionFeeDisclosure = showDisclosure
            )
        }
    }

    /**
     * Converts the ISO instant into the location's time zone. Without a time zone, the formatter
     * receives null. takeIf ensures timeZone is non-null wherever !! is applied.
     */
    private fun DalronoCart.formatStartDate(serviceReference: ServiceReference): String? {
        val timeZone = referenceDetails?.location?.localeDetails?.timezone
        val startDateTime = serviceReference.startDateTime
            ?.takeIf { timeZone != null }
            ?.isoInstantToLocalDateTime(timeZone!!)
        return DateFormatUtil.formatLocalDateTimeDate(
            startDateTime,
            DateFormats.weekdayMonthDayFormat
        )
    }

    private fun DalronoCart.formatScheduleText(serviceReference: ServiceReference, context: Context): String? {
        val timeZone = referenceDetails?.location?.localeDetails?.timezone

        // Equal start and end values, including both being null, count as undetermined and show
        // the TBD text.
        return if (serviceReference.isToBeDetermined == true ||
            serviceReference.startDateTime == serviceReference.endDateTime
        ) {
            context.getString(R.string.enrollment_time_tbd)
        } else {
            val startDateTime = serviceReference.startDateTime
                ?.takeIf { timeZone != null }
                ?.isoInstantToLocalDateTime(timeZone!!)
            val endDateTime = serviceReference.endDateTime
                ?.takeIf { timeZone != null }
                ?.isoInstantToLocalDateTime(timeZone!!)
            // The time zone may still be null here, in which case both converted times are null as
            // well.
            DateFormatUtil.formatDateTimeRangeWith(startDateTime, endDateTime, timeZone)
        }
    }

    /**
     * Blank header with empty strings, used whenever there is no cart or no matching reference.
     */
    private fun emptySummary() = HeaderViewData(
        type = CheckoutViewData.HeaderViewData.HeaderType.BlankHeaderType,
        date = "",
        time = "",
        staffName = "",
        locationName = "",
    )

    /**
     * Alternate payments use the matching PaymentMethodUIData name resource, falling back to the
     * raw method string. Cards show their last four digits through a format string, or null when
     * the digits are missing. Other methods get no label.
     */
    private fun ClientPaymentMethod.getPaymentMethodLabel(context: Context): String? {
        return when {
            isAlternatePayment() -> {
                val label = getPaymentMethodNameResource(this)
                if (label != null) context.getString(label) else method
            }

            isCreditOrExchangeCard() -> {
                val lastFour = details?.lastFour
                if (lastFour != null) {
                    context.getString(R.string.pos_card_format, lastFour)
                } else {
                    null
                }
            }

            else -> null
        }
    }

    /**
     * Card icons are chosen by exact, case-sensitive card type strings. Unknown card types, and
     * methods that are neither alternate payments nor cards, get null.
     */
    private fun ClientPaymentMethod.getCardIconResource(): Int? {
        return when {
            isAlternatePayment() -> {
                val label = getPaymentIconResource(this)
                label
            }

            isCreditOrExchangeCard() -> when (details?.cardType) {
                "Visa" -> R.drawable.cc_visa_sm
                "MasterCard" -> R.drawable.cc_mc_sm
                "AmericanExpress" -> R.drawable.cc_amex_sm
                "Discover" -> R.drawable.cc_disc_sm
                // drawable resource id for exchange cards
                "Exchange" -> 2131231131
                else -> null
            }

            else -> null
        }
    }

    /**
     * Both lookups take the first PaymentMethodUIData entry that matches, so entry order decides
     * between several matches.
     */
    private fun getPaymentIconResource(paymentMethod: ClientPaymentMethod): Int? =
        PaymentMethodUIData.values()
            .firstOrNull { it.matches(paymentMethod) }
            ?.iconResource

    private fun getPaymentMethodNameResource(paymentMethod: ClientPaymentMethod): Int? =
        PaymentMethodUIData.values()
            .firstOrNull { it.matches(paymentMethod) }
            ?.methodName

    /**
     * The comparison ignores whitespace and case, so "Bank Transfer" matches "banktransfer". A
     * null method string is compared as an empty string.
     */
    private fun PaymentMethodUIData.matches(paymentMethod: ClientPaymentMethod?): Boolean {
        if (paymentMethod == null) return false
        val normalizedThis = paymentType.filterNot { it.isWhitespace() }
        val normalizedOther = paymentMethod.method.orEmpty().filterNot { it.isWhitespace() }
        return normalizedThis.compareTo(normalizedOther, ignoreCase = true) == 0
    }

    /**
     * Returns underlined link styles in the brand's primary color when the cancel flow is
     * available, and null otherwise.
     */
    private fun buildLegalLinkStyles(): TextLinkStyles? {
        if (!isCancelFlowAvailable()) return null
        return TextLinkStyles(
            style = SpanStyle(
                color = brandColors(Application.requireApplication()).primary,
                textDecoration = TextDecoration.Underline
            )
        )
    }

    /**
     * Uses the short checkout text without the cancel flow and the contract legal text with it,
     * matching buildLegalLinkStyles.
     */
    private fun getLegalTextResId(): Int {
        return if (!isCancelFlowAvailable()) {
            R.string.pos_checkout_micro
        } else {
            R.string.contract_checkout_legal
        }
    }
    // endregion
}
