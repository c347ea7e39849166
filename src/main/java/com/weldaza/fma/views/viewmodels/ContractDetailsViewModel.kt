/*
 * Backs a contract details screen by turning the checkout cart service's (event, running) pairs
 * into a loading flag and a UiState, and by acting on that cart. The observer stores the last cart
 * it extracts in cart. onContractStartDateSelected and the screenshot capture read that cart, so
 * they only work after an event has carried one. addContractToCart starts the DalroNo cart service
 * before it initializes the cart; the result comes back through the same observer, not as a return
 * value. Coroutines launched in init fill the volatile user and site fields in the background, and
 * addContractToCart reads identityUserId.
 */
package com.weldaza.fma.views.viewmodels

import android.app.Application
import android.view.View
import android.widget.ScrollView
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cart.state.CartRequest2
import app.cart.state.CartService
import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutState2
import app.cart.state.PackageRequest
import app.cart.state.extractDalroNoCart
import app.cart2.contractStartDate
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.checkout.interfaces.CheckoutCartService
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedConnectUserId
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.ftc.FTCContractScreenshotManager
import com.weldaza.fma.feature.ftc.data.FTCScreenShotSource
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.util.ScreenshotUtil
import com.weldaza.fma.views.viewdata.ContractDetailsViewData
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.enums.CartItem
import com.lorrenor.dalrono.data.enums.PricingOptionType
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import app.contract.ContractViewDataMapper
import app.credentials.CredentialsManager
import app.datasource.DalroNoRepository
import app.date.isoInstantToLocalDate
import app.date.toStartOfDayInstant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.livedata.skipFirst
import org.koin.java.KoinJavaComponent
import app.cart.validation.errorMessageRes
import java.util.Calendar
import java.util.TimeZone

class ContractDetailsViewModel(
    private val getSiteSettings: GetSiteSettings,
    private val getSelectedConnectUserId: GetSelectedConnectUserId,
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val applicationContext: Application,
    private val dalroNoRepository: DalroNoRepository,
) : ViewModel() {

    @Volatile
    private var siteSetting: String? = null

    @Volatile
    private var contractNumber: String? = null

    /**
     * Written by the identity collector on an IO thread and read by addContractToCart on another,
     * hence Volatile; stays null until the flow emits a non-null id.
     */
    @Volatile
    private var identityUserId: String? = null

    /**
     * Resolved lazily through Koin, but the cartStateWithoutFirst initializer below touches it, so
     * resolution happens while the ViewModel is constructed.
     */
    private val checkoutCartService: CheckoutCartService by KoinJavaComponent.inject(CheckoutCartService::class.java)

    /**
     * Credentials are read once at construction; if siteId or locationId is absent,
     * addContractToCart only clears the loading flag.
     */
    private val siteLocation = com.weldaza.fma.Application.requireApplication().credentialsManager.credentials
    private val siteId: Int? = siteLocation.siteId?.toInt()

    private val contractViewDataMapper = ContractViewDataMapper(applicationContext)

    /**
     * Starts true and then mirrors the second element of each observed pair, so the UI shows
     * loading until the first event arrives.
     */
    private val _loading = MutableStateFlow(true)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    private val _state = MutableStateFlow<UiState>(UiState.Loading)
    val state: StateFlow<UiState> = _state.asStateFlow()

    /**
     * Only replaced by a non-null extracted cart, so an event without a cart keeps the previous
     * one for the date and screenshot methods.
     */
    var cart: DalronoCart? = null
        private set

    sealed class UiState {
        object Loading : UiState()

        data class Ready(
            val summary: ContractDetailsViewData.ContractDetailsSummaryViewData,
            val totals: ContractDetailsViewData.ContractDetailsTotalsViewData,
            val startDate: String,
        ) : UiState()

        sealed class Error : UiState() {
            object PastDate : Error()
            object CartUnavailable : Error()
            data class ValidationError(@StringRes val messageRes: Int) : Error()
            object Generic : Error()
        }
    }

    /**
     * Branch order matters: a running service is checked first, so errors or carts in events that
     * arrive while running only update loading. For example, (null, false) gives CartUnavailable,
     * and (Error with ThrowableErrors "Unable to create cart", false) gives CartUnavailable too.
     */
    private val cartObserver = Observer<Pair<CheckoutEvent?, Boolean>> { pair ->
        val status = pair.first
        val isCartServiceRunning = pair.second

        _loading.value = isCartServiceRunning

        when {
            isCartServiceRunning -> {
                /* no-op, wait finish*/
            }
            status == null -> {
                _state.value = UiState.Error.CartUnavailable
            }
            status is CheckoutEvent.Error -> {
                val errorType = status.errorType
                when (errorType) {
                    is CheckoutState2.ThrowableErrors -> {
                        // Classification is by exact message text against the companion constants;
                        // any other wording, including different casing, becomes Generic.
                        when (errorType.errorMessage) {
                            CartCreation, AddItemCreation -> {
                                _state.value = UiState.Error.CartUnavailable
                            }
                            else -> {
                                _state.value = UiState.Error.Generic
                            }
                        }
                    }
                    is CheckoutState2.ValidationError -> {
                        // The specific validation message resource is only surfaced when the cart
                        // API v2 flag is on; otherwise every validation error collapses to
                        // Generic.
                        if (DevelopmentFlags.DALRONO_CART_API_V2.isEnabled) {
                            _state.value = UiState.Error.ValidationError(
                                errorType.code.errorMessageRes,
                            )
                        } else {
                            _state.value = UiState.Error.Generic
                        }
                    }
                    else -> {
                        _state.value = UiState.Error.Generic
                    }
                }
            }
            else -> {
                // Any non-error event lands here; this local cart shadows the property, which is
                // only updated when extraction succeeds.
                val cart = status.extractDalroNoCart()
                if (cart != null) {
                    this@ContractDetailsViewModel.cart = cart
                }
                val summary =
                    cart?.let {
                        contractViewDataMapper.buildContractSummary(it).copy(
                            contractPricingOptionDetails = contractViewDataMapper.buildContractWidget(it),
                        )
                    }
                val totals = cart?.let { contractViewDataMapper.buildContractTotals(it) }
                val contractStartDate = cart?.contractStartDate()

                // All four values must be present; a cart without a contract start date yields
                // Generic even though summary and totals were built.
                if (cart == null || summary == null || totals == null || contractStartDate == null) {
                    _state.value = UiState.Error.Generic
                } else {
                    _state.value = UiState.Ready(summary, totals, contractStartDate)
                }
            }
        }
    }

    /**
     * Kept in a field so onCleared removes the observer from the same instance it was added to.
     */
    private val cartStateWithoutFirst = checkoutCartService.cartState.skipFirst()

    init {
        // observeForever has no lifecycle owner, so this registration lasts until onCleared
        // removes it.
        cartStateWithoutFirst.observeForever(cartObserver)

        // The three coroutines are independent with no ordering; the collectors run until
        // viewModelScope is cancelled.
        viewModelScope.launch(Dispatchers.IO) {
            siteSetting = getSiteSettings.fetchSiteSettings().studioLocale
        }

        viewModelScope.launch(Dispatchers.IO) {
            getSelectedConnectUserId.asFlow().collect { userId ->
                if (userId != null) {
                    contractNumber = userId.toString()
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            getSelectedIdentityUserId.asFlow().collect { userId ->
                if (userId != null) {
                    identityUserId = userId.toString()
                }
            }
        }
    }

    /**
     * Called when the user picks a new contract start date in the date picker.
     *
     * Validates that:
     * - The selected date is not in the past.
     * - A contract line item exists in the cart (to actually update it).
     * - The user picked a *different* date than the current contract start date from the cart.
     *
     * USE CASE: When selected start date is different from the start date in the cart,
     * we call checkoutCartService.updatePackage(...) with a DalronoUpdateContract request
     * containing the chosen start date in ISO format.
     */
    fun onContractStartDateSelected(
        selectedYear: Int,
        selectedMonth: Int,
        selectedDayOfMonth: Int,
    ) {
        // The cart location's timezone takes priority; without a cart or location data, the
        // credentials' timezone is used, so both dates below are built in one zone.
        val locationTz = cart
            ?.referenceDetails
            ?.location
            ?.localeDetails
            ?.timezone
            ?: CredentialsManager.get(applicationContext).timeZone.id
        // Start-of-day calendars are compared, so picking today passes and only earlier days fail.
        val zone = TimeZone.getTimeZone(locationTz)

        // 1) Build the selected calendar date in location timezone at start-of-day.
        val selectedDay =
            Calendar.getInstance(zone).apply {
                set(selectedYear, selectedMonth, selectedDayOfMonth) // year, month, day
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }

        // 2) Build "today" start-of-day in the same timezone.
        val today =
            Calendar.getInstance(zone).apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }

        // The first item whose itemType equals the contract pricing type is the one updated;
        // others are ignored.
        val selectedItem =
            cart
                ?.items
                ?.firstOrNull {
                    it.itemType == PricingOptionType.CONTRACT.value
                }

        // 4) Reject past dates.
        if (selectedDay.before(today)) {
            _state.value = UiState.Error.PastDate
            return
        }

        // 5) Require a contract item to exist.
        if (selectedItem == null) {
            _state.value = UiState.Error.Generic
            return
        }

        // 6) No-op if the selected date hasn't changed.
        val cartStartDateIso = cart?.contractStartDate()
        // A missing cart start date, or one that fails to parse, skips the comparison and goes
        // straight to the update.
        if (cartStartDateIso != null) {
            try {
                val current = cartStartDateIso.isoInstantToLocalDate(locationTz)
                // The picker month is zero-based, while LocalDate months are one-based:
                // selectedMonth 2 is compared with monthValue 3.
                val sameDate =
                    current.year == selectedYear &&
                        current.monthValue == selectedMonth + 1 &&
                        current.dayOfMonth == selectedDayOfMonth
                if (sameDate) {
                    // No changes — nothing to update.
                    return
                }
            } catch (_: Exception) { /* fall through and update */
            }
        }

        // 7) All validations passed — call cart update.
        // Convert the picked date to an ISO-8601 string at 00:00 in the location's zone.
        val selectedLocalDate =
            java.time.LocalDate.of(selectedYear, selectedMonth + 1, selectedDayOfMonth)
        // The instant's string form is what is sent as startContractDate.
        val contractStartInstant = selectedLocalDate.toStartOfDayInstant(locationTz)

        // Extract the identifiers required by DalroNo to update the package in the cart.
        val cartItemId = selectedItem.cartItemId
        val contractId = selectedItem.contractId
        val contractStartIso = contractStartInstant.toString()

        // If either id is missing, nothing is sent and the state is left unchanged.
        if (cartItemId != null && contractId != null) {
            checkoutCartService.updatePackage(
                PackageRequest.DalronoUpdateContract(
                    itemId = cartItemId,
                    contractId = contractId,
                    termsAccepted = true,
                    startContractDate = contractStartIso,
                ),
            )
        }
    }

    /**
     * The observer is called directly with the service's current value, bypassing skipFirst; if
     * the service holds no value yet, nothing happens.
     */
    fun refresh() {
        // Re-emit the last checkout event+loading state, allowing the UI to refresh
        (checkoutCartService.cartState.value)?.let { current ->
            cartObserver.onChanged(current)
        }
    }

    /**
     * Loading is set here but cleared only on the missing-id path; otherwise the observer clears
     * it when the service reports it has stopped running.
     */
    fun addContractToCart(contract: CatalogPackage) {
        viewModelScope.launch(Dispatchers.IO) {
            _loading.value = true
            // Use the collected identity user id, or fetch it if it is not known yet
            val resolvedUserId = identityUserId ?: getSelectedIdentityUserId().toString()
            val locationId = siteLocation.locationId

            if (siteId != null && locationId != null) {
                // The DalroNo service is started before the cart is initialized, so the
                // initialize request goes to that service.
                checkoutCartService.startCartService(
                    CartService.DalroNoCartService(
                        siteId = siteId,
                        locationId = locationId,
                    ),
                )
                // Runs only after startCartService, so the initialize request reaches the DalroNo
                // service just started; addPayment false keeps payment out of this cart.
                checkoutCartService.initializeCart(
                    CartRequest2.DalroNoConvertedInitializeCart(
                        siteId = siteId,
                        userId = resolvedUserId,
                        catalogPackage = contract,
                        addPayment = false,
                        locationId = locationId,
                    ),
                )
            } else {
                _loading.value = false
            }
        }
    }


    fun captureAndAddContractDetailsScreenshot(
        screenshotManager: FTCContractScreenshotManager,
        rootView: View,
        scrollView: ScrollView,
        topView: View,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Fetch contractId from cart
            val contractId = cart?.items?.find { it.itemType == CartItem.CONTRACT.value }?.contractId
                ?: return@launch

            // Fetch the standard id of the contract
            val sourceId = dalroNoRepository.decodeStandardId(contractId)?.sourceId ?: return@launch

            // Capture the screenshot through the screenshot manager
            ScreenshotUtil.captureScreenshot(
                screenshotManager = screenshotManager,
                screenLocation = "contract-details",
                screenshotSource = FTCScreenShotSource.CONTRACT_DETAILS,
                contractId = sourceId,
                rootView = rootView,
                scrollView = scrollView,
                topView = topView,
            )
        }
    }

    /**
     * Without this removal the forever observer would keep referencing this ViewModel and keep
     * writing its state after it is cleared.
     */
    override fun onCleared() {
        cartStateWithoutFirst.removeObserver(cartObserver)
        super.onCleared()
    }

    companion object {
        /**
         * Exact message texts that the observer maps to CartUnavailable instead of Generic.
         */
        private const val CartCreation = "Unable to create cart"
        private const val AddItemCreation = "Unable to add item to cart"
    }
}
