/*
 * Drives the appointment booking screen: a one-time initialisation copies settings fields into
 * local flags and then loads the service list, which is posted to servicesLiveData as loading,
 * ready or empty. Selecting a service posts a bottom sheet in a loading price state, resolves
 * standard ids for the service and the selected location, and then posts the same sheet again with
 * a price state. The result depends first on eligible passes and then on pricing options. The
 * resolved selection is kept in pendingService, which fetchAddOns later reads to build its add-on
 * query. Cart state is taken from the injected cart service, which can also reset and clear that
 * state.
 */
package com.weldaza.fma.feature.book.appointment.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.appointment.view.ListState
import app.appointment.view.PricingOptionState
import app.appointment.view.ServiceItemViewData
import app.appointment.view.ServiceSelectionBottomSheetViewData
import app.appointment.view.groupServicesByCategory
import app.cart.state.CartDeletion
import app.cart.state.CartService
import app.params.AddOnParam
import app.params.GetAppointmentEligiblePassesParam
import com.weldaza.fma.core.domain.interactor.GetStandardId
import com.weldaza.fma.feature.book.appointment.domain.interactor.GetAppointmentAddOnServices
import com.weldaza.fma.feature.book.appointment.domain.interactor.GetAppointmentEligiblePasses
import com.weldaza.fma.feature.book.appointment.domain.interactor.GetAppointmentServices
import com.weldaza.fma.feature.book.appointment.domain.interactor.GetPricingOptions
import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentAddOnService
import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentAddOnServicesResponseStatus
import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentEligiblePassesStatus
import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentServicesResponseStatus
import com.weldaza.fma.feature.book.appointment.domain.model.PendingServiceData
import com.weldaza.fma.feature.book.appointment.domain.model.PricingOptionsStatus
import com.weldaza.fma.feature.book.appointment.domain.model.SelectedService
import com.weldaza.fma.feature.checkout.interfaces.CheckoutCartService
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.util.formatPrice
import com.lorrenor.dalrono.data.StandardIdSourceKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class BookAppointmentViewModel(
    private val getAppointmentServices: GetAppointmentServices,
    private val getAppointmentAddOnServices: GetAppointmentAddOnServices,
    private val getAppointmentPricingOptions: GetPricingOptions,
    private val getAppointmentEligiblePasses: GetAppointmentEligiblePasses,
    private val getStandardId: GetStandardId,
    private val getGymSettings: GetGymSettings,
    private val getSelectedLocation: GetSelectedLocation,
    private val getSiteSettings: GetSiteSettings,
    private val cartRepository: CheckoutCartService,
) : ViewModel() {

    /**
     * These defaults are what the getters return until the coroutine started by initialize
     * overwrites them from the settings result.
     */
    private var onlineBookingEnabled: Boolean = true
    private var lateCancelWindow: Int = 0
    private var memberPricingEnabled: Boolean = true
    private var programIds: List<Int> = emptyList()
    private var waitlistEnabled: Boolean = true
    private var onlinePaymentsEnabled: Boolean = false
    /**
     * Set before the settings load starts, so later initialize calls update programIds but never
     * reload settings or services.
     */
    private var initialized = false

    /**
     * Written by selectService once the service id resolves, and read and extended by fetchAddOns,
     * so add-ons always refer to the most recent selection.
     */
    private var pendingService: PendingServiceData? = null
    /**
     * Holds the current selection coroutine so a newer selectService call can cancel an older one
     * before it posts its price.
     */
    private var selectServiceJob: Job? = null

    private val cartState = cartRepository.cartState
    private val servicesState = MutableLiveData<ListState>()
    val servicesLiveData: LiveData<ListState> = servicesState

    private val pendingServiceState = MutableLiveData<ServiceSelectionBottomSheetViewData>()
    val pendingServiceLiveData: LiveData<ServiceSelectionBottomSheetViewData> = pendingServiceState

    /**
     * programIds is assigned ahead of the guard, so a repeated call with new ids affects the next
     * fetchServices call without starting another load.
     */
    fun initialize(programIds: List<Int>) {
        this.programIds = programIds
        if (initialized) return
        initialized = true

        viewModelScope.launch(Dispatchers.IO) {
            // Each flag comes from its own fetchSettings call, and the setters run in this fixed
            // order on the IO dispatcher before the service list is requested.
            setLateCancelWindow(getGymSettings.fetchSettings().appointmentDescriptionLines)
            setOnlineBookingEnabled(getGymSettings.fetchSettings().groupAppointmentPrograms)
            setMemberPricingEnabled(getGymSettings.fetchSettings().showAppointmentLength)
            setWaitlistEnabled(getGymSettings.fetchSettings().showInstructorName)
            setOnlinePaymentsEnabled(getGymSettings.fetchSettings().enableCCPayments)
            fetchServices()
        }
    }

    fun isOnlineBookingEnabled() = onlineBookingEnabled

    fun isOnlinePaymentsEnabled() = onlinePaymentsEnabled

    fun getLateCancelWindow() = lateCancelWindow

    fun isMemberPricingEnabled() = memberPricingEnabled

    fun getProgramIds() = programIds

    fun isWaitlistEnabled() = waitlistEnabled

    fun getPendingService() = pendingService

    fun selectService(item: ServiceItemViewData) {
        // The cart service is returned to Idle before a new service is shown.
        cartRepository.startCartService(CartService.Idle)
        // The sheet is posted at once with a loading price so the UI can open it while ids and
        // pricing resolve; duration is shown only when memberPricingEnabled is true.
        pendingServiceState.postValue(
            ServiceSelectionBottomSheetViewData(
                title = item.name,
                showDuration = memberPricingEnabled,
                duration = if (memberPricingEnabled) item.defaultDuration else null,
                description = item.description,
                price = PricingOptionState.PricingOptionStateLoading,
            )
        )
        // Cancelling the previous job, together with ensureActive below, keeps a slower earlier
        // selection from replacing the sheet for a newer one.
        selectServiceJob?.cancel()
        selectServiceJob = viewModelScope.launch(Dispatchers.IO) {
            // An id that already carries a standardId is used as is; otherwise it is resolved from
            // the source id with the appointment-type key, and if that fails the coroutine ends
            // and the sheet stays in its loading price state.
            val standardDataModel = item.id.standardId?.let { item.id }
                ?: getStandardId(
                    Pair(item.id.sourceId.toString(), StandardIdSourceKeys.APPOINTMENT_TYPE),
                ) ?: return@launch

            // A missing source id becomes 0.
            val serviceId = standardDataModel.sourceId?.toInt() ?: 0
            val duration = if (isMemberPricingEnabled()) item.defaultDuration else null

            val selectedService = SelectedService(
                standardIdModel = standardDataModel,
                id = serviceId,
                name = item.name,
                description = item.description,
                duration = duration,
                staffSpecification = item.staffSpecification,
            )

            val pendingData = PendingServiceData(selectedService)
            // The pending service is stored before the location lookup, so fetchAddOns can still
            // find it and fill in the location itself if this lookup yields null.
            setPendingService(pendingData)
            val locationId = getSelectedLocation.asSuspending().locationId.toString()
            pendingData.locationStandardIdModel =
                getStandardId(Pair(locationId, StandardIdSourceKeys.LOCATION))

            val locationStandardIdModel = pendingData.locationStandardIdModel
            val serviceStandardIdModel = pendingData.selectedService?.standardIdModel
            // The param is null unless both the location and the service ids resolved, and the
            // passes call still runs with that null.
            val eligibilityParam =
                if (locationStandardIdModel != null && serviceStandardIdModel != null) {
                    GetAppointmentEligiblePassesParam(
                        locationStandardId = locationStandardIdModel.standardId,
                        listOfServices = listOfNotNull(
                            serviceStandardIdModel.standardId
                        ),
                    )
                } else {
                    null
                }

            // A non-empty pass list on the first response entry gives Unavailable without querying
            // prices. With no passes, prices decide: no lowest option gives Unavailable and a
            // price of 0.0 gives Empty. For example, with three options whose lowest costs 25.0
            // and formats to a label, the result is Available with that label and numAvailable 3.
            // Any failure along the way gives Unavailable.
            val pricingOption = when (val passesResult = getAppointmentEligiblePasses(eligibilityParam)) {
                is AppointmentEligiblePassesStatus.Success -> {
                    val response = passesResult.response.firstOrNull()?.eligiblePasses
                    if (!response.isNullOrEmpty()) {
                        PricingOptionState.PricingOptionStateUnavailable
                    } else {
                        when (val pricingResult = getAppointmentPricingOptions(standardDataModel.standardId)) {
                            is PricingOptionsStatus.Success -> {
                                val option = pricingResult.response.lowestPricedOption()
                                if (option == null) {
                                    PricingOptionState.PricingOptionStateUnavailable
                                } else if (option.price == 0.0) {
                                    PricingOptionState.PricingOptionStateEmpty
                                } else {
                                    val label = option.formatPrice()
                                    if (label != null) {
                                        PricingOptionState.Available(
                                            price = label,
                                            numAvailable = pricingResult.response.size,
                                        )
                                    } else {
                                        PricingOptionState.PricingOptionStateUnavailable
                                    }
                                }
                            }
                            else -> PricingOptionState.PricingOptionStateUnavailable
                        }
                    }
                }
                is AppointmentEligiblePassesStatus.Failed -> PricingOptionState.PricingOptionStateUnavailable
            }

            // Throws CancellationException if this job was cancelled by a newer selection, so only
            // the latest selection posts its final sheet.
            ensureActive()
            pendingServiceState.postValue(
                ServiceSelectionBottomSheetViewData(
                    title = item.name,
                    showDuration = isMemberPricingEnabled(),
                    duration = if (isMemberPricingEnabled()) item.defaultDuration else null,
                    description = item.description,
                    price = pricingOption,
                )
            )
        }
    }

    fun setPendingService(pendingServiceData: PendingServiceData?) {
        pendingService = pendingServiceData
    }

    /**
     * These setters are called from the initialize coroutine and can also be called directly to
     * override a flag.
     */
    fun setOnlineBookingEnabled(enabled: Boolean) {
        onlineBookingEnabled = enabled
    }

    fun setOnlinePaymentsEnabled(enabled: Boolean) {
        onlinePaymentsEnabled = enabled
    }

    fun setLateCancelWindow(window: Int) {
        lateCancelWindow = window
    }

    fun setMemberPricingEnabled(enabled: Boolean) {
        memberPricingEnabled = enabled
    }

    fun setWaitlistEnabled(enabled: Boolean) {
        waitlistEnabled = enabled
    }

    /**
     * Returns the cart state object taken from the cart service when this view model was built.
     */
    fun getCartState() = cartState

    fun resetCartState() {
        // Clears the cart with harshDelete set to false.
        cartRepository.deleteCart(CartDeletion.DalroNoDeleteCart(harshDelete = false))
    }

    /**
     * This suspends on the caller's context. It needs selectService to have stored a pending
     * service, or the param stays null.
     */
    suspend fun fetchAddOns(): List<AppointmentAddOnService> {

        // The location may not be set on the pending service yet, so look it up first.
        if (pendingService?.locationStandardIdModel == null) {
            val locationId = getSelectedLocation.asSuspending().locationId.toString()
            // With no pending service the lookup still runs, but the safe-call assignment discards
            // its result.
            pendingService?.locationStandardIdModel =
                getStandardId(Pair(locationId, StandardIdSourceKeys.LOCATION))
        }
        val pendingData = pendingService
        val locationStandardIdModel = pendingData?.locationStandardIdModel
        val appointmentTypeStandardIdModel = pendingData?.selectedService?.standardIdModel
        val param =
            if (locationStandardIdModel != null && appointmentTypeStandardIdModel != null) {
                AddOnParam.DalroNoAddOnParam(
                    locationStandardIdModel = locationStandardIdModel,
                    appointmentTypeStandardIdModel = appointmentTypeStandardIdModel,
                )
            } else {
                null
            }
        // Any non-success status returns an empty list, so a failed request looks the same to
        // callers as a service with no add-ons.
        return when (val result = getAppointmentAddOnServices(param)) {
            is AppointmentAddOnServicesResponseStatus.Success -> result.response
            else -> emptyList()
        }
    }

    fun fetchServices() {
        // Loading is posted before the coroutine starts, so observers see it even while the
        // request is still pending.
        servicesState.postValue(ListState.ListStateLoading)
        // Each call starts its own coroutine with the current programIds, and nothing cancels an
        // earlier one.
        viewModelScope.launch(Dispatchers.IO) {
            val services =
                when (val result = getAppointmentServices(getProgramIds())) {
                    is AppointmentServicesResponseStatus.Success -> {
                        // The response is grouped by category before it reaches the UI.
                        ListState.Ready(
                            list = result.response.groupServicesByCategory(),
                        )
                    }
                    else -> ListState.ListStateEmpty
                }
            // postValue is used because this runs on the IO dispatcher rather than the main
            // thread.
            servicesState.postValue(services)
        }
    }
}
