/*
 * Runs the appointment summary screen: it observes the cart service's cart state and turns each
 * accepted cart response into a BookingState. That state holds the services, totals, cancellation
 * policy and call-to-action. Per-item caches of pricing options, passes and the chosen option sit
 * between the cart response and the view data, and the dropdown getters and updatePassesInCart
 * read and rewrite them. A CTA click checks the contract selections and the client's profile and
 * card. It then books passes, submits a checkout, or adds the chosen purchase options and
 * contracts to the cart. One-shot outcomes are posted on viewEvents, while viewState and
 * checkoutState are StateFlows replaced through compare-and-set retry loops.
 */
package com.weldaza.fma.feature.book.appointment.presentation.viewmodel

import app.analytics.Analytics
import app.analytics.trackServiceBooking
import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.appointment.view.toPricingOptionViewData
import app.appointment.view.AppointmentSummaryViewData
import app.appointment.view.BookingState
import app.appointment.view.CancellationPolicyViewState
import app.appointment.view.CartTotalsState
import app.appointment.view.NoteState
import app.appointment.view.PricingOptionViewData
import app.appointment.view.ProfileCreationState
import app.appointment.view.ServiceLevelCancellationPolicy
import app.cart2.findApplicablePricingOptions
import app.cart2.findLowestPricedOption
import app.cart2.findServiceReference
import app.cart2.getCartItemType
import app.cart2.getCartItemsByType
import app.cart2.getPassDetailsForItem
import app.cart2.isRequestBooking
import app.cart.state.AddItemRequest
import app.cart.state.BookWithRequest
import app.cart.state.BookingRequest
import app.cart.state.CartRequest
import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutRequest
import app.cart.state.RemoveAllItemsRequest
import app.cart.state.CheckoutState2 as CheckoutState
import app.cart.state.CheckoutViewData
import app.cart.state.DalroNoAppointment
import app.cart.state.PricingOptionsRequest
import app.cart.state.extractDalroNoCart
import app.cart.CartSummaryProvider
import com.weldaza.fma.core.compose.utils.UiText
import com.weldaza.fma.core.domain.invoke
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.book.appointment.presentation.model.AppointmentCTAState
import com.weldaza.fma.feature.book.formatRecentDate
import com.weldaza.fma.feature.book.appointment.domain.model.PricingOption as DomainPricingOption
import com.weldaza.fma.feature.buy.findLatestPass
import com.weldaza.fma.feature.buy.toAppointment
import com.weldaza.fma.feature.checkout.interfaces.CheckoutCartService
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientHasRequiredInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.util.CurrencyFormatter
import com.weldaza.fma.views.viewmodels.CheckoutValues
import com.weldaza.fma.views.viewmodels.CheckoutType
import com.weldaza.yogasenses.R
import com.lorrenor.dalrono.data.CancellationFee
import com.lorrenor.dalrono.data.CancellationFeeType
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.Items
import com.lorrenor.dalrono.data.PassDetails
import com.lorrenor.dalrono.data.PricingOption
import com.lorrenor.dalrono.data.enums.AppointmentBookingConfigurationType
import com.lorrenor.dalrono.data.enums.BookabilityStatus
import com.lorrenor.dalrono.data.enums.CartItem
import com.lorrenor.dalrono.data.enums.PricingOptionType
import com.lorrenor.dalrono.data.enums.StandardIdPrefix
import com.galrelor.lumber.breadcrumb.NewRelicLog
import app.extensions2.parseZonedDateTime
import app.date.DateFormats
import app.date.isoInstantToLocalDate
import java.text.NumberFormat
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.cart.validation.errorMessageRes

class AppointmentSummaryViewModel(
    val cartRepository: CheckoutCartService,
    private val getGymSettings: GetGymSettings,
    private val getSubscriberClientHasRequiredInfo: GetSubscriberClientHasRequiredInfo,
) : ViewModel() {

    /**
     * Last cart response the observer accepted; most helpers read the cart from here rather than
     * from their arguments, so it must be set before updateViewState runs.
     */
    private var cartState: CheckoutEvent.DalroNoCartResponse? = null
    val cartLiveData = cartRepository.cartState
    /**
     * Starts true and is overwritten from the gym settings' showAppointmentLength once the init
     * coroutine finishes; updateCheckoutState passes it on as showDuration.
     */
    var allowGuestCheckout = true
    /**
     * Starts true and is overwritten from the gym settings' showInstructorName;
     * updateCheckoutState passes it on as showStaff.
     */
    var showPrices = true

    /**
     * Handles every cart emission; emissions whose second value is true are ignored entirely.
     */
    private val cartObserver = Observer<Pair<CheckoutEvent?, Boolean>> { cartEvent ->
        if (!cartEvent.second) {
            when (val state = cartEvent.first) {
                is CheckoutEvent.DalroNoCartResponse -> {
                    // While a CTA action is loading, new cart responses are not applied, so the
                    // displayed data and caches stay as they were when the user tapped.
                    if (mutableViewState.value !is BookingState.BookingStateContinueLoading) {
                        cartState = state
                        // Services are collected before add-ons, and both run before
                        // updateViewState, which reads the caches these calls fill.
                        collectPricingOptions(state, CartItem.APPOINTMENT_SERVICE.value)
                        collectPricingOptions(state, CartItem.APPOINTMENT_ADDON.value)
                        updateViewState(state)
                    }
                }
                is CheckoutEvent.Error -> {
                    // Errors are only surfaced while a CTA action is loading; at other times they
                    // are dropped.
                    if (mutableViewState.value is BookingState.BookingStateContinueLoading) {
                        val errorType = state.errorType
                        // With the v2 cart flag on, validation errors become a message resource
                        // looked up from the error code; every other error is wrapped in an
                        // Exception built from the error's text.
                        if (DevelopmentFlags.DALRONO_CART_API_V2.isEnabled() &&
                            errorType is CheckoutState.ValidationError) {
                            viewEventQueue.postValue(
                                ProfileCreationState.ProfileCreationMessage(
                                    messageRes = errorType.code.errorMessageRes
                                )
                            )
                        } else {
                            viewEventQueue.postValue(
                                ProfileCreationState.ProfileCreationError(
                                    exception = Exception(state.errorType.toString())
                                )
                            )
                        }
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Header data for the checkout summary, replaced by updateCheckoutState; it starts as a blank
     * header.
     */
    private val mutableCheckoutState = MutableStateFlow(
        CheckoutViewData.HeaderViewData(
            type = CheckoutViewData.HeaderViewData.HeaderType.BlankHeaderType
        )
    )
    val checkoutState = mutableCheckoutState.asStateFlow()

    /**
     * Starts unavailable until the first accepted cart response produces a bookable state.
     */
    private val mutableViewState: MutableStateFlow<BookingState> = MutableStateFlow(BookingState.BookingStateUnavailable)
    val viewState = mutableViewState.asStateFlow()

    /**
     * Single-shot events for profile checks, contract conflicts and errors, posted from the
     * observer and CTA flows.
     */
    private val viewEventQueue = SingleLiveEvent<ProfileCreationState>()
    val viewEvents: LiveData<ProfileCreationState> = viewEventQueue

    private val scratchBuffer = CartSummaryProvider()

    /**
     * These caches are keyed by cartItemId. Entries are only added or replaced; only the selections
     * are dropped, in updateViewState, once their items leave the cart.
     */
    private val pricingOptionsByItem = mutableMapOf<String, List<PricingOption>>()
    /**
     * Passes per cart item, as first seen in a cart response.
     */
    private val passesByItem = mutableMapOf<String, List<PassDetails>>()
    /**
     * Chosen option per cart item, filled by auto-selection or by updatePassesInCart; this map
     * drives the total, the dropdown selections and what the CTA books or adds.
     */
    private val selectedOptionsByItem = mutableMapOf<String, DomainPricingOption>()

    init {
        // Registered without a lifecycle owner, so onCleared has to remove this observer.
        cartLiveData.observeForever(cartObserver)

        // Settings are fetched twice on the IO dispatcher; until this finishes, both flags keep
        // their default of true.
        viewModelScope.launch(Dispatchers.IO) {
            allowGuestCheckout = getGymSettings.fetchSettings().showAppointmentLength
            showPrices = getGymSettings.fetchSettings().showInstructorName
        }
    }

    /**
     * Checks if all items in the cart are bookable.
     */
    private fun allItemsBookable() : Boolean {
        // With no cart response yet, nothing counts as bookable.
        val cartState = cartState?.cart ?: return false
        val appointments = cartState.getCartItemsByType(CartItem.APPOINTMENT_SERVICE.value) +
                cartState.getCartItemsByType(CartItem.APPOINTMENT_ADDON.value)

        return when {
            // Book-now-pay-later and request-to-book carts never count as bookable here, whatever
            // their bookability entries say.
            isBookNowPayLater() || isRequestToBook() -> false
            // An empty appointment list returns false rather than the vacuous true that all()
            // would give.
            appointments.isEmpty() -> false
            else -> appointments.all { appointment ->
                appointment.cartItemId?.let { cartItemId ->
                    cartState.referenceDetails?.bookabilities?.any {
                        // An item passes only if it has a cartItemId and a bookability entry for
                        // that id with the BOOKABLE status; a missing id or a missing entry makes
                        // the whole result false.
                        it.cartItemId == cartItemId &&
                                it.bookabilityStatus == BookabilityStatus.BOOKABLE.value
                    }
                } ?: false
            }
        }
    }

    private fun isRequestToBook(): Boolean {
        val cartItems = cartState?.cart ?: return false
        return cartItems.isRequestBooking()
    }

    /**
     * Builds the formatter from the cached cart, so currency follows the last accepted response.
     */
    private fun currencyFormat(): NumberFormat {
        return CurrencyFormatter.cartCurrencyFormatter(cartState?.cart)
    }

    private fun buildCancellationPolicy(
        cartAppointment: Items?,
        state: CheckoutEvent.DalroNoCartResponse,
    ): ServiceLevelCancellationPolicy? {
        val currencyFormatter = currencyFormat()
        // Only the first policy in the reference details is used; with none, no service-level
        // policy is shown.
        val policyFromApi = state.cart.referenceDetails?.cancellationPolicies?.firstOrNull()
            ?: return null

        var earlyCancelTimeString = ""
        var earlyCancelDateString = ""

        if (cartAppointment != null) {
            // Any exception while parsing or converting, including a null location timezone
            // reaching ZoneId.of, leaves both strings empty while the fees are still built.
            try {
                val startDate = cartAppointment.startDateTime?.parseZonedDateTime(
                    DateTimeFormatter.ISO_DATE_TIME,
                    "UTC",
                )
                if (startDate != null) {
                    // The early-cancel deadline is the start time minus the offset; for example, a
                    // start at 18:00 UTC with an offset of 1440 minutes gives 18:00 UTC one day
                    // earlier. A null offset means the start time itself.
                    val earlyCancelDate = startDate.minusMinutes(
                        policyFromApi.earlyCancelOffsetMinutes?.toLong() ?: 0L,
                    )

                    val timezone = cartState?.cart?.referenceDetails?.location
                        ?.localeDetails?.timezone
                    val zoneId = ZoneId.of(timezone)
                    // The deadline is shown in the location's timezone, not the device's.
                    val temporalAppointment = earlyCancelDate.withZoneSameInstant(zoneId)

                    earlyCancelDateString = temporalAppointment.format(DateFormats.weekdayShortDayFormat)
                    // A failure to format the time leaves only the time empty; the date string
                    // already set is kept.
                    try {
                        earlyCancelTimeString = temporalAppointment.format(DateFormats.localizedTimeFormat)
                    } catch (e: Exception) {
                        // Leave it an empty string.
                    }
                }
            } catch (e: Exception) {
                // Leave both strings empty.
            }
        }

        return ServiceLevelCancellationPolicy(
            consumerCancellationEnabled = policyFromApi.consumerCancellationEnabled ?: false,
            earlyCancelDate = earlyCancelDateString,
            earlyCancelTime = earlyCancelTimeString,
            lateCancelCharges = policyFromApi.cancellationFees?.lateCancel?.let {
                formatCancellationFee(it, currencyFormatter)
            },
            noShowCharges = policyFromApi.cancellationFees?.noShow?.let {
                formatCancellationFee(it, currencyFormatter)
            }
        )
    }

    @VisibleForTesting
    fun formatCancellationFee(
        fee: CancellationFee,
        currencyFormatter: NumberFormat,
    ): UiText {
        val amount = fee.amount
        if (amount != null) {
            // The fee type is matched case-insensitively against the enum values; an unknown or
            // null type falls into the currency branch.
            val feeType = CancellationFeeType.entries.find { it.value.equals(fee.type, ignoreCase = true)  }
            when (feeType) {
                CancellationFeeType.PERCENTAGE -> {
                    // Whole percentages are shown without a decimal part.
                    val amountString = if ((amount % 1.0) == 0.0) {
                        amount.toInt().toString()
                    } else {
                        amount.toString()
                    }

                    return UiText.StringResource(R.string.cancellation_fee_percentage, arrayOf<Any>(amountString))
                }
                else -> {
                    // Fixed fees are formatted with the cart's currency formatter, for example
                    // 25.0 as a currency amount.
                    val feeString = currencyFormatter.format(amount)
                    return UiText.DynamicString(feeString)
                }
            }
        }

        // A fee without an amount yields an empty string rather than null.
        return UiText.DynamicString("")
    }

    /**
     * Populates the local cache with pricing options for each cart item of the specified type.
     */
    private fun collectPricingOptions(
        state: CheckoutEvent.DalroNoCartResponse,
        itemType: String
    ) {
        // Items without a cartItemId still compute options but are neither cached nor
        // auto-selected.
        val cartItems = state.cart.getCartItemsByType(itemType)

        // Collect the pricing options and passes for each service in the cart.
        cartItems.forEach { cartItem ->
            val pricingOptionTypes = mutableListOf(PricingOptionType.PRICING_OPTION)
            val passes = cartItem.cartItemId?.let { cartItemId ->
                state.cart.getPassDetailsForItem(cartItemId)
            } ?: emptyList()
            // Contract options are requested only when both contract flags are on and the item has
            // no passes.
            if (DevelopmentFlags.DALRONO_CARTING_CONTRACTS.isEnabled() &&
                DevelopmentFlags.DALRONO_CARTING_CONTRACTS_FOR_BOOKING.isEnabled() &&
                passes.isEmpty()
            ) {
                // Look up the contract pricing options if the user does not have passes.
                pricingOptionTypes.add(PricingOptionType.CONTRACT)
            }
            val pricingOptions = cartItem.cartItemId?.let { cartItemId ->
                state.cart.findApplicablePricingOptions(
                    cartItemId = cartItemId,
                    pricingOptionTypes = pricingOptionTypes
                )
            } ?: emptyList()
            cartItem.cartItemId?.let { cartItemId ->
                // Save the pricing options and passes for this cart item.
                if (!pricingOptionsByItem.containsKey(cartItemId)) {
                    pricingOptionsByItem[cartItemId] = pricingOptions
                }
                if (!passesByItem.containsKey(cartItemId)) {
                    passesByItem[cartItemId] = passes
                }

                // Auto-select the appropriate pricing option per the following rules:
                // 1. If there is at least one pass, use the latest pass.
                // 2. If no passes, use the lowest priced pricing option, else the default one.
                // Only auto-select if one hasn't already been set previously (e.g. by the user changing
                // a dropdown selection).
                if (!selectedOptionsByItem.containsKey(cartItemId)) {
                    // Passes take precedence: with any pass present, the latest pass is chosen
                    // even if cheaper purchase options exist.
                    if (passes.isNotEmpty()) {
                        passes.findLatestPass()?.let { passDetails ->
                            selectedOptionsByItem[cartItemId] =
                                passDetails.toDomainPricingOption()
                        }
                    } else {
                        ((pricingOptions.findLowestPricedOption()
                            ?: pricingOptions.lowestContractPricingOption())?.let {
                            selectedOptionsByItem[cartItemId] =
                                it.toDomainPricingOption()
                        })
                    }
                }
            }
        }
    }


    /**
     * Updates the view state based on the current cart state. This method is invoked when the cart
     * is loaded and upon changes to the pricing dropdown selection.
     *
     * The total is the sum of the selected pricing options for each appointment service and add-on.
     */
    private fun updateViewState(state: CheckoutEvent.DalroNoCartResponse) {
        val currencyFormatter = currencyFormat()

        // The cached selections of items still in the cart are summed, passes included, and a
        // null price counts as 0. For example, a service at 40.0 plus an add-on at 15.0 gives 55.0.
        val currentItemIds = (state.cart.getCartItemsByType(CartItem.APPOINTMENT_SERVICE.value) +
                state.cart.getCartItemsByType(CartItem.APPOINTMENT_ADDON.value)).mapNotNull { it.cartItemId }
        // Selections of items that left the cart are dropped here, so the total and the CTA
        // actions ignore them; the option and pass caches keep those entries.
        selectedOptionsByItem.keys.retainAll(currentItemIds.toSet())
        // Pass selections count toward the total only through their price field; a null price adds
        // 0.
        val subtotal = selectedOptionsByItem.values.sumOf { it.price ?: 0.0 }
        val cartAppointment =
            cartState?.cart?.getCartItemsByType(CartItem.APPOINTMENT_SERVICE.value)?.firstOrNull()

        // This list is built from every cart item type and the raw reference details, not from the
        // caches.
        val servicesWithoutOptionsAndPasses = collectServiceNamesWithoutPasses()

        val allItemsBookable = allItemsBookable()

        // Order matters: book-now-pay-later and request-to-book carts are handled first, then
        // fully bookable carts, then missing options. For example, a plain cart with one
        // unbookable service whose item has no options or passes yields PaymentError carrying that
        // service's name. With two such services, the name is null.
        val cartTotalViewData = when {
            (isBookNowPayLater() || isRequestToBook())
                && servicesWithoutOptionsAndPasses.isEmpty() -> when {
                // A zero subtotal hides the total rather than showing zero.
                subtotal > 0 ->
                    CartTotalsState.EstimatedTotal(currencyFormatter.format(subtotal))
                else ->
                    CartTotalsState.Hidden
            }

            (isBookNowPayLater() || isRequestToBook())
                && servicesWithoutOptionsAndPasses.isNotEmpty() -> CartTotalsState.Unavailable

            allItemsBookable -> when {
                subtotal > 0 ->
                    CartTotalsState.EstimatedTotal(currencyFormatter.format(subtotal))
                else ->
                    CartTotalsState.Hidden
            }

            servicesWithoutOptionsAndPasses.isNotEmpty() -> CartTotalsState.PaymentError(
                serviceName = if (servicesWithoutOptionsAndPasses.size == 1)
                    servicesWithoutOptionsAndPasses.first() else null
            )
            else ->
                CartTotalsState.Total(currencyFormatter.format(subtotal))
        }

        // Book-now-pay-later outranks request-to-book, which outranks bookability; the CTA label
        // follows the same branches onCtaClick takes.
        val ctaState = when {
            isBookNowPayLater() -> AppointmentCTAState.CONFIRM_BOOKING
            isRequestToBook() -> AppointmentCTAState.REQUEST_TO_BOOK
            allItemsBookable -> AppointmentCTAState.CONFIRM_BOOKING
            else -> AppointmentCTAState.CONTINUE
        }

        var oldViewState: BookingState
        var newViewState: BookingState
        // Everything is rebuilt inside the loop, so a concurrent change to the view state causes a
        // full rebuild before retrying the swap.
        do {
            oldViewState = mutableViewState.value
            val note = NoteState.Ready(cartAppointment?.notes)
            val policy = buildCancellationPolicy(cartAppointment, state)
            val termsOfService =
                state.cart.referenceDetails?.location?.cancellationPolicy?.takeIf { it.trim().isNotEmpty() }
            val appointmentPolicy = CancellationPolicyViewState(policy, termsOfService)
            val services = CheckoutViewData.ServicesViewData(
                services = cartItemsToServices(state, CartItem.APPOINTMENT_SERVICE.value) +
                        cartItemsToServices(state, CartItem.APPOINTMENT_ADDON.value)
            )
            val viewData = AppointmentSummaryViewData(
                note = note,
                cancellationPolicy = appointmentPolicy,
                services = services,
                totalViewState = cartTotalViewData,
                ctaState = ctaState,
                isAppointmentRequest =  isRequestToBook()
            )
            // Any prior state, including loading or unavailable, is replaced with a bookable
            // state.
            newViewState = BookingState.BookingStateBookable(viewData)
        } while (!mutableViewState.compareAndSet(oldViewState, newViewState))
    }

    /**
     * Converts the cart items of the given type to service view data with their selected pricing option.
     */
    private fun cartItemsToServices(
        state: CheckoutEvent.DalroNoCartResponse,
        itemType: String
    ): List<CheckoutViewData.ServicesViewData.ServiceReferenceViewData> {
        val currencyFormatter = currencyFormat()
        val viewDataList = mutableListOf<CheckoutViewData.ServicesViewData.ServiceReferenceViewData>()
        // Items without an appointmentServiceId, or whose service reference is not found, produce
        // no row.
        state.cart.getCartItemsByType(itemType).forEach { cartItem ->
            val options = pricingOptionsByItem[cartItem.cartItemId] ?: emptyList()
            val passes = passesByItem[cartItem.cartItemId] ?: emptyList()

            cartItem.appointmentServiceId?.let { appointmentServiceId ->
                state.cart.findServiceReference(appointmentServiceId)?.let { serviceReference ->
                    val service = selectedOptionsByItem[cartItem.cartItemId]

                    // Add-ons are marked with a leading plus sign; a missing name becomes an empty
                    // string.
                    val itemName = if (itemType == CartItem.APPOINTMENT_ADDON.value) {
                        "+ ${serviceReference.name ?: ""}"
                    } else {
                        serviceReference.name ?: ""
                    }

                    val itemSubtitle = service?.name
                    // The dropdown count includes both lists; for example, 3 purchase options and
                    // 2 passes give 5.
                    val dropdownItemsCount = options.size + passes.size
                    // With no selection, the subtitle is null, the price is empty and isUsingPass
                    // is false.
                    val price = service?.price?.let { currencyFormatter.format(it) } ?: ""
                    val isPass = service?.isPass == true

                    viewDataList.add(
                        CheckoutViewData.ServicesViewData.ServiceReferenceViewData(
                            name = itemName,
                            cartItemId = cartItem.cartItemId ?: "",
                            pricingOptionName = itemSubtitle,
                            pricingOptionCount = dropdownItemsCount,
                            price = price,
                            isUsingPass = isPass
                        )
                    )
                }
            }
        }
        return viewDataList
    }

    /**
     * Builds the pass choices for the given cart item.
     */
    fun getPassOptions(cartItemId: String): List<PricingOptionViewData> {
        // Items never cached return an empty list.
        val passOptions = passesByItem[cartItemId] ?: return emptyList()
        val selectedPricingOptionStandardId = selectedOptionsByItem[cartItemId]?.standardId

        return passOptions.map { passOption ->
            PricingOptionViewData(
                id = passOption.id ?: "",
                name = passOption.name ?: "",
                price = passOption.expirationDate?.formatRecentDate(),
                remainingSessionCount = passOption.remainingCredits ?: 0,
                sessionCount = passOption.initialCredits ?: 0,
                isSelected = selectedPricingOptionStandardId == passOption.id
            )
        }
    }

    /**
     * Builds the pricing option choices for the given cart item.
     */
    fun getPricingOptions(cartItemId: String): List<PricingOptionViewData> {
        val currencyFormatter = currencyFormat()
        val pricingOptions = pricingOptionsByItem[cartItemId] ?: return emptyList()

        return pricingOptions.map { pricingOption ->
            val selectedPricingOptionStandardId = selectedOptionsByItem[cartItemId]?.standardId
            pricingOption.toPricingOptionViewData(
                currencyFormatter = currencyFormatter,
                isSelected = selectedPricingOptionStandardId == pricingOption.id,
            )
        }
    }

    fun isBookNowPayLater(): Boolean {
        val cartState = cartState?.cart ?: return false

        // Compares the location's booking configuration with the book-now-pay-later value; a
        // missing location gives false.
        return cartState.referenceDetails?.location
            ?.appointmentBookingConfiguration == AppointmentBookingConfigurationType.BOOK_NOW_PAY_LATER.value
    }

    fun onCtaClick(userId: String?) {
        // Analytics records "continue" only when the cart is neither book-now-pay-later nor fully
        // bookable; request-to-book carts are recorded as "book".
        trackAnalytics(
            name = Analytics.Screens.appointmentSummary.name,
            type = NewRelicLog.BreadcrumbType.INTERACTION,
            action = if (!isBookNowPayLater() && !allItemsBookable()) {
                Analytics.ActionName.continueFlow
            } else {
                Analytics.ActionName.book
            }
        )
        // Several different contracts selected at once stop the click here;
        // isSingleContractSelection has already posted the event.
        if (!isSingleContractSelection()) return

        viewModelScope.launch {
            // Entering the loading state makes the cart observer hold back new responses and
            // surface errors for the action that follows.
            setLoading(true)
            when (val hasRequiredInfoResult = SuspendComposeResult {
                getSubscriberClientHasRequiredInfo()
            }) {
                is ApiResult.ApiResultSuccess -> {
                    val canBook = hasRequiredInfoResult.value
                    // Missing profile info asks whether a profile may be created; a missing card
                    // posts idle; only a client with both proceeds to an action.
                    if (!canBook.hasRequiredProfileInfo) {
                        viewEventQueue.postValue(ProfileCreationState.ProfileCreationAllowed(canBook.allowCreateSubscriberClientProfile))
                    } else {
                       if (!canBook.hasCardOnFile) {
                           viewEventQueue.postValue(ProfileCreationState.ProfileCreationIdle)
                       } else {
                           when {
                               // Book-now-pay-later and request-to-book carts go straight to
                               // checkout submission; fully bookable carts book with their passes;
                               // others add pricing options.
                               isBookNowPayLater() || isRequestToBook() -> clearCart()
                               allItemsBookable() -> bookWithSelectedPasses()
                               else -> addPricingOptionsToCart(userId)
                           }
                       }
                    }
                }
                is ApiResult.ApiResultError -> {
                    viewEventQueue.postValue(ProfileCreationState.ProfileCreationError(hasRequiredInfoResult.error))
                }
            }
        }
    }

    /**
     * Books the selected passes and adds the selected purchase options and contracts to the cart.
     */
    private fun addPricingOptionsToCart(userId: String?) {
        // Pass selections are found by the PASS id prefix and sent as book-with requests keyed by
        // cart item.
        val listOfBookWith = selectedOptionsByItem
            .filter { it.value.standardId?.startsWith(StandardIdPrefix.PASS.prefix) == true }
            .map { (cartItemId, pricingOption) ->
                BookWithRequest(cartItemId, pricingOption.standardId ?: "")
            }
        // Purchase options are added with quantity 1 and tied to their cart item; contracts are
        // added with no cart item; pass selections produce no add request.
        val addItemRequests = selectedOptionsByItem.mapNotNull { (cartItemId, pricingOption) ->
            when {
                pricingOption.standardId?.startsWith(StandardIdPrefix.PURCHASE_OPTION.prefix) == true ->
                    AddItemRequest.DalroNoPricingOptionRequest(pricingOption.standardId ?: "", 1, cartItemId, userId)
                pricingOption.isContract ->
                    AddItemRequest.DalroNoContractRequest(pricingOption.standardId ?: "", userId)
                else -> null
            }
        }

        viewModelScope.launch {
            // Booking the passes is started before any items are added, in this order within one
            // coroutine.
            if (listOfBookWith.isNotEmpty()) {
                cartRepository.bookItems(listOfBookWith)
            }
            if (addItemRequests.isNotEmpty()) {
                cartRepository.addMultipleItems(PricingOptionsRequest.DalroNoMultiplePricingOptions(addItemRequests))
            } else {
                // With nothing to add, the cart is fetched again so the observer receives a fresh
                // response.
                cartRepository.getCurrentCart(CartRequest.Empty)
            }
        }
    }

    private fun clearCart() {
        // Only submits once a cart response has been accepted; otherwise the call does nothing.
        if (cartState != null) {
            cartRepository.submitCheckout(CheckoutRequest.DalroNoCheckoutRequest(null))
        }
    }

    /**
     * Books the selected passes, or clears the cart when no pass is selected.
     */
    private fun bookWithSelectedPasses() {
        val listOfBookWith = selectedOptionsByItem
            .filter { it.value.standardId?.startsWith(StandardIdPrefix.PASS.prefix) == true }
            .map { (cartItemId, pricingOption) ->
                BookWithRequest(cartItemId, pricingOption.standardId ?: "")
            }
        // The first branch returns so the checkout submission below runs only when no pass is
        // selected.
        if (listOfBookWith.isNotEmpty()) {
            cartRepository.bookItemsNow(listOfBookWith)
            return
        }
        clearCart()
    }

    fun hasContractOption(): Boolean {
        if (selectedOptionsByItem.isEmpty()) return false
        return selectedOptionsByItem.any { (_, pricingOption) ->
            pricingOption.isContract
        }
    }

    fun resetViewState() {
        val cart = cartRepository.cartState
            .value
            ?.first
            ?.extractDalroNoCart()

        // The reset runs only if the cart holds pricing option or contract items; otherwise the
        // current state is kept.
        val pricingOptions = cart?.getCartItemsByType(CartItem.PRICING_OPTION.value) ?: emptyList()
        val contracts = cart?.getCartItemsByType(CartItem.CONTRACT.value) ?: emptyList()

        if (pricingOptions.isEmpty() && contracts.isEmpty()) {
            return
        }
        var oldViewState: BookingState
        // The view state is set to unavailable before the removal request, so stale data is not
        // shown while the cart resets.
        do {
            oldViewState = mutableViewState.value
        } while (!mutableViewState.compareAndSet(
                oldViewState, BookingState.BookingStateUnavailable
            )
        )
        cartRepository.removeAllItems(RemoveAllItemsRequest.Reset)
    }

    fun updatePassesInCart(cartItemId: String, pricingOptionId: String) {
        // The option kind is chosen by id prefix; an unknown prefix or an id not found in the
        // cache leaves the selection unchanged.
        when {
            pricingOptionId.startsWith(StandardIdPrefix.PURCHASE_OPTION.prefix) -> {
                val purchaseOption = pricingOptionsByItem[cartItemId]?.find {
                    it.id == pricingOptionId
                }
                purchaseOption?.let {
                    selectedOptionsByItem[cartItemId] = it.toDomainPricingOption()
                }
            }

            pricingOptionId.startsWith(StandardIdPrefix.PASS.prefix) -> {
                val pass = passesByItem[cartItemId]?.find { it.id == pricingOptionId }
                pass?.let {
                    selectedOptionsByItem[cartItemId] = it.toDomainPricingOption()
                }
            }

            pricingOptionId.startsWith(StandardIdPrefix.CONTRACT.prefix) -> {
                // Contracts are looked up among the pricing options, since collectPricingOptions
                // stores them there.
                val contract = pricingOptionsByItem[cartItemId]?.find { it.id == pricingOptionId }
                contract?.let {
                    selectedOptionsByItem[cartItemId] = it.toDomainPricingOption()
                        .copy(isSelected = true)

                }
            }
        }
        // The view state is rebuilt from the cached response so the new selection shows in the
        // total and row; before any response, only the selection map changes.
        cartState?.let { updateViewState(it) }
    }

    fun trackAnalytics(
        name: String,
        type: NewRelicLog.BreadcrumbType,
        action: String? = null,
        status: String? = null,
        errorMessage: String? = null
    ) {
        val state = cartState ?: return
        val cart = state.cart ?: return

        val cartAppointment = cart
            .getCartItemsByType(CartItem.APPOINTMENT_SERVICE.value)
            .firstOrNull()
        // The appointment's date is taken in the location's timezone; without a start time or
        // timezone it stays null.
        val date = cartAppointment?.startDateTime?.let { dateTime ->
            cartState?.cart?.referenceDetails?.location
                ?.localeDetails?.timezone?.let { timeZone ->
                    dateTime.isoInstantToLocalDate(timeZone)
                }
        }

        val serviceCategory = cart
            .getCartItemsByType(CartItem.APPOINTMENT_SERVICE.value)
            .firstOrNull()?.appointmentServiceId?.let { appointmentServiceId ->
                cart.findServiceReference(appointmentServiceId)?.serviceGroup?.id
            }

        val appointmentDate = date?.dayOfWeek?.name?.lowercase()

        // This value is always false and is reported as the dependent-booking flag.
        val isNewClientToLocation = false

        val hasNotesToInstructor = cart
            .getCartItemsByType(CartItem.APPOINTMENT_SERVICE.value)
            .firstOrNull()
            ?.notes.isNullOrEmpty().not()

        val quantityOfAddOnServices = cart
            .getCartItemsByType(CartItem.APPOINTMENT_ADDON.value).size

        // Counts whole days from the device's current date, so an appointment three days ahead
        // gives 3 and a past one gives a negative number.
        val daysBetweenSelectedDateAndToday = date?.let { ChronoUnit.DAYS.between(LocalDate.now(), it).toInt() }

        trackServiceBooking(
            name = name,
            type = type,
            action = action,
            status = status,
            errorMessage = errorMessage,
            serviceCategoryName = serviceCategory,
            dayOfWeek = appointmentDate,
            isBookingForDependent = isNewClientToLocation,
            isNotesSubmitted = hasNotesToInstructor,
            numberOfDaysFromToday = daysBetweenSelectedDateAndToday,
            numberOfSelectedAddOns = quantityOfAddOnServices
        )
    }

    fun setLoading(isLoading: Boolean) {
        var oldViewState: BookingState
        var newViewState: BookingState
        do {
            oldViewState = mutableViewState.value
            newViewState = oldViewState

            // Starting to load keeps a bookable state's data; any other state becomes unavailable.
            // Stopping a load restores the bookable state, and other states are left unchanged.
            if (isLoading) {
                newViewState = when (newViewState) {
                    is BookingState.BookingStateBookable ->
                        BookingState.BookingStateContinueLoading(newViewState.data)
                    else -> BookingState.BookingStateUnavailable
                }
            } else if (newViewState is BookingState.BookingStateContinueLoading) {
                newViewState = BookingState.BookingStateBookable(newViewState.data)
            }
        } while (!mutableViewState.compareAndSet(
                oldViewState, newViewState
            )
        )
    }

    fun submitRequest(userId: String?, note: String) {
        do {
            val oldViewState = mutableViewState.value
            // The cast requires the current state to be bookable; in any other state it throws
            // before the update request is sent.
            val newViewState = oldViewState as BookingState.BookingStateBookable
            val latestData = newViewState.data.copy(
                note = NoteState.NoteStateEmpty
            )
        } while (!mutableViewState.compareAndSet(
                oldViewState, BookingState.BookingStateBookable(latestData)
            )
        )

        // The cart is read from the repository's current value rather than the cached response.
        val cart = cartRepository.cartState
            .value
            ?.first
            ?.extractDalroNoCart()

        val cartAppointment = cart?.getCartItemsByType(CartItem.APPOINTMENT_SERVICE.value)?.firstOrNull()
        // Add-ons are sent by their appointment service ids; add-ons without one are skipped.
        val cartAddons = cart?.getCartItemsByType(CartItem.APPOINTMENT_ADDON.value)?.mapNotNull {
                it.appointmentServiceId
            } ?: listOf()
        // Only the first appointment service is updated, with the given note replacing any stored
        // notes; without a service item nothing is sent.
        if (cartAppointment != null) {
            val appointment = DalroNoAppointment(
                cartItemStandardId = cartAppointment.cartItemId ?: "",
                appointmentTypeStandardId = cartAppointment.appointmentServiceId ?: "",
                staffStandardId = cartAppointment.staffSpecificationId ?: "",
                startTime = cartAppointment.startDateTime ?: "",
                notes = note,
                addOns = cartAddons,
                userId = userId,
            )
            cartRepository.updateItem(
                BookingRequest.DalroNoAppointmentRequest(
                    appointment
                )
            )
        }
    }


    /**
     * The checkout item is built outside any view-state data, from the given cart and the two
     * settings flags, and the swap retries if another update lands first.
     */
    fun updateCheckoutState(cart: DalronoCart, duration: Int?, context: Context) {
        do {
            val oldViewState = mutableCheckoutState.value

            val latestData = scratchBuffer
                .buildCheckoutItem(
                    checkoutValues = CheckoutValues(
                        checkoutType = CheckoutType.APPOINTMENT,
                        appointment = cart.toAppointment(
                            showDuration = allowGuestCheckout,
                            showStaff = showPrices,
                            duration = duration
                        ),
                        region = Analytics.NavSource.appointmentSummary,
                    ),
                    context = context,
                )
        } while (!mutableCheckoutState.compareAndSet(
                oldViewState, latestData
            )
        )
    }

    override fun onCleared() {
        // Removes the observer that init registered.
        cartRepository.cartState.removeObserver(cartObserver)
        super.onCleared()
    }

    /**
     * Counts the number of pricing options set that are contract type.
     * We can only book a single contract option at a time.
     */
    fun isSingleContractSelection(): Boolean {
        var contractCount = 0
        selectedOptionsByItem.forEach { (_, pricingOption) ->
            if (pricingOption.isContract) {
                contractCount++
            }
        }

        // Two or more contract selections block the action. The posted event reports whether they
        // all share one standardId; for example, two items with the same contract id post true,
        // and two different contracts post false.
        return if (contractCount > 1) {
            val isSameContractOptionSelected = selectedOptionsByItem
                .filter { it.value.isContract }
                .map { it.value.standardId }.distinct().size == 1

            viewEventQueue.postValue(ProfileCreationState.ProfileCreationUnchanged(isSameContractOptionSelected))
            false
        } else {
            true
        }
    }

    fun findServiceCartItemId(cartItemId: String): String? {
        // Returns whatever cart item type the cart reports for this id, or null without a cached
        // cart.
        return cartState?.cart?.getCartItemType(cartItemId)
    }

    /**
     * Collects the names of services from the cart that do not have pricing options or passes, and
     * returns a list of these service names. This includes add-ons.
     */
    private fun collectServiceNamesWithoutPasses(): List<String> {
        val servicesWithoutOptions = mutableListOf<String>()
        val state = cartState ?: return servicesWithoutOptions
        val cart = state.cart ?: return servicesWithoutOptions
        // Every cart item is checked, including non-appointment items; an item counts as lacking
        // options only if neither its pass list nor its pricing option list is non-empty.
        cart.items?.forEach { cartItem ->
            val hasPasses = cartState?.cart?.referenceDetails?.servicePasses?.find { passList ->
                passList.cartItemId == cartItem.cartItemId
            }?.passes?.isNotEmpty() == true
            val pricingOptions = cartState?.cart?.referenceDetails?.servicePricingOptions?.find { optionsList ->
                optionsList.cartItemId == cartItem.cartItemId
            }?.pricingOptions?.isNotEmpty() == true
            if (!pricingOptions && !hasPasses) {
                val serviceName = cartState?.cart?.referenceDetails?.serviceReferences?.find {
                    it.id == cartItem.appointmentServiceId
                }?.name
                // Items whose service reference is not found are not named, so they do not count
                // toward the payment error.
                serviceName?.let { servicesWithoutOptions.add(it) }
            }
        }
        return servicesWithoutOptions
    }
}
