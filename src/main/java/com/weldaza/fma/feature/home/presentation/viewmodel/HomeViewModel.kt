/*
 * Drives the home screen: it collects login status, the selected location and owner-wide settings
 * into screen state, loads the home modules and turns each module entity into a child view model
 * for the screen to render. A load first clears the cards. It then starts three flow collectors
 * and the module fetch. The module result goes through a reordering step that may insert
 * achievements, referral and What's Hot entries, then a pass that attaches confirmed spot
 * reservations, then a pass that builds the child view models. Each child's events are re-posted
 * through this class's single-shot events, so the screen observes only this view model.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import booking.state.BookingId
import booking.state.CancellableBooking
import booking.state.parse as toCancellabilityStatus
import com.weldaza.fma.core.domain.GlobalSettings
import com.weldaza.fma.core.domain.HomeClassEntity
import com.weldaza.fma.core.domain.HomeEntity
import com.weldaza.fma.core.domain.HomeWhatsHotEntity
import com.weldaza.fma.core.domain.VisitBookingType
import com.weldaza.fma.core.domain.WapLocationEntity
import com.weldaza.fma.core.domain.WapPromoGroupEntity
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.core.flags.ProductFlags
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.core.functional.ClearableSingleLiveEvent
import com.weldaza.fma.core.functional.composeWithResult
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.book.classes.firstName
import com.weldaza.fma.feature.book.classes.initials
import com.weldaza.fma.feature.book.domain.interactor.GetVisitCancellationState
import com.weldaza.fma.feature.book.domain.interactor.ShortenLink
import com.weldaza.fma.feature.book.domain.interactor.SignInClient
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState
import com.weldaza.fma.feature.home.domain.interactor.GetHomeModules
import com.weldaza.fma.feature.home.domain.interactor.GetPromoGroups
import com.weldaza.fma.feature.home.domain.interactor.GetPromos
import com.weldaza.fma.feature.home.presentation.HomeModulesState
import com.weldaza.fma.feature.home.presentation.LastVisitState
import com.weldaza.fma.feature.incentivizedreferrals.domain.interactor.GetIncentivizedReferralBannerConfig
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.location.domain.interactor.GetOwnerLocations
import com.weldaza.fma.feature.milestones.data.MilestoneData
import com.weldaza.fma.feature.milestones.data.MilestoneRepository
import com.weldaza.fma.feature.milestones.data.MilestoneViewModel
import com.weldaza.fma.feature.milestones.data.SharedPreferencesMilestoneStorage
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationMode
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetrics
import com.weldaza.fma.feature.profile.domain.LoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.CancelAppointmentFlow
import com.weldaza.fma.feature.profile.domain.interactor.CancelClass
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetMilestoneVisits
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.video.domain.interactor.BuildUriWithNonce
import com.weldaza.yogasenses.R
import com.galrelor.connect.utils.Endpoint
import com.galrelor.connect.utils.getEndpoint
import com.galrelor.syrenix.domain.ClassId
import com.galrelor.syrenix.domain.ClassLocation
import com.galrelor.syrenix.domain.LocationId
import com.galrelor.syrenix.domain.SiteId
import com.galrelor.syrenix.domain.SpotReservation
import com.galrelor.syrenix.domain.usecase.GetReservation
import booking.BookingRepository
import app.datasource.ClassInstanceRepository
import app.params5.CancelClassParam
import app.refresh.ForceUpdateParams
import app.refresh.GroupRefreshRequest
import app.home.mapping.toAppointmentCard
import app.home.mapping.toAppointmentVisitItem
import app.home.mapping.toLanriRiaItem
import app.home.mapping.toVisitCard
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import nextvisit.resolveNextVisitEnabled
import app.referral.IncentivizedReferralBannerConfig
import app.viewmodel2.RewardViewModel

/**
 * Many of these dependencies are not used here directly. They are passed on to the child view
 * models built in loadModules, such as the next-visit, last-visit and What's Hot cards.
 */
class HomeViewModel(
    application: Application,
    private val getHomeModules: GetHomeModules,
    private val userLoginStatus: GetUserLoginStatus,
    private val getSelectedLocation: GetSelectedLocation,
    private val getGymSettings: GetGymSettings,
    private val getSiteSettings: GetSiteSettings,
    private val getLocationMode: GetLocationMode,
    private val getSelectedSubscriberClientId: GetSelectedSubscriberClientId,
    private val getReservation: GetReservation,
    private val signInClient: SignInClient,
    private val cancelClass: CancelClass,
    private val cancelAppointment: CancelAppointmentFlow,
    private val buildUriWithNonce: BuildUriWithNonce,
    private val getAppointmentsWithMetrics: GetAppointmentsWithMetrics,
    private val getSelectedGymInfo: GetSelectedGymInfo,
    private val getPromos: GetPromos,
    private val getPromoGroups: GetPromoGroups,
    private val getWapGlobalSettings: GetOwnerLocations,
    private val deepLinkRepository: BookingRepository,
    private val getShortenedLink: ShortenLink,
    private val getVisits: GetMilestoneVisits,
    private val milestoneRepository: MilestoneRepository,
    private val sharedPreferencesMilestoneStorage: SharedPreferencesMilestoneStorage,
    private val guestBookingsRepository: ClassInstanceRepository,
    private val getVisitCancellationState: GetVisitCancellationState,
    private val getIncentivizedReferralBannerConfig: GetIncentivizedReferralBannerConfig,
) : AndroidViewModel(application) {

    // Handles of the running flow collectors. Each one is cancelled before it is replaced in load
    // or fetchModules, so a reload never leaves two collectors posting into the same LiveData.
    private var loginStatusJob: Job? = null
    private var modulesJob: Job? = null
    private var locationJob: Job? = null
    private var globalSettingsJob: Job? = null
    // Holds the last location emitted by the selected-location flow, or null after an error. It is
    // combined with milestoneSettings to compute isNextVisitEnabled.
    private var siteSettingsEntity: WapLocationEntity? = null
    private var milestoneSettings: GlobalSettings? = null
    // Recomputed whenever either the location flow or the global settings flow succeeds, so it
    // reflects whichever arrived last. It is read only when a NextVisitViewModel is constructed,
    // so cards built before a later change keep the old value until the next load.
    private var isNextVisitEnabled: Boolean = false
    // Re-entry guard for load. It is set at the start of load and cleared only in fetchModules:
    // after each module result has been handled, or at once on the development endpoint. While it
    // is true, further load calls return without doing anything.
    private var isLoadStarted: Boolean = false

    private val isAuthenticatedLiveData = MutableLiveData<Boolean>(false)
    // The initial styles match the authenticated case. The login collector swaps the subtitle and
    // header styles when the user is not authenticated.
    private val subtitleStyleLiveData = MutableLiveData<Int>(R.style.Headline5_Medium_ColorPrimaryToolbar)
    private val titleLiveData = MutableLiveData<String>()
    private val headerStyleLiveData = MutableLiveData<Int>(R.style.Subtitle1_ColorPrimaryToolbar)
    // Holds the child view models in display order. The cancel helpers and getCancellableVisits
    // search this list for the first NextVisitViewModel.
    internal val modulesLiveData = MutableLiveData<List<ViewModel>>()
    private val isModulesLoadingLiveData = MutableLiveData<Boolean>(true)
    private val homeModulesStateLiveData = MutableLiveData<HomeModulesState>()
    // True whenever the posted list is empty. That covers the empty list posted at the start of
    // every load, a load error, and the development endpoint.
    private val hasNoModulesLiveData: LiveData<Boolean> = modulesLiveData.map { it.isEmpty() }
    // The liveData builder runs when it first becomes active. It shows the picker icon only when
    // the app is not in single-location mode.
    private val showLocationPickerIconLiveData: LiveData<Boolean> = liveData {
        emit(!getLocationMode.asSuspending().isSingleLocation)
    }
    private val messengerAiEnabledState = MutableLiveData<Boolean>(false)
    private val messengerAiEnabledLiveData: LiveData<Boolean> = messengerAiEnabledState
    // The ClearableSingleLiveEvent and SingleLiveEvent fields below are single-shot events, each
    // paired with a read-only view that the getters hand out. Most of the SingleLiveEvent ones are
    // fed by addSource from child view models in loadModules.
    private val locationPickerIconState = ClearableSingleLiveEvent<Boolean>()
    private val locationPickerIconStateLive: LiveData<Boolean> = locationPickerIconState
    private val achievementsVisibleState = ClearableSingleLiveEvent<Boolean>()
    private val achievementsVisibleLive: LiveData<Boolean> = achievementsVisibleState
    private val nextVisitEnabledState = ClearableSingleLiveEvent<Boolean>()
    private val nextVisitEnabledStateLiveData: LiveData<Boolean> = nextVisitEnabledState
    private val visitDetailsState = SingleLiveEvent<ViewDetails>()
    private val visitDetailsLiveData: LiveData<ViewDetails> = visitDetailsState
    private val cancelVisitState = SingleLiveEvent<CancelVisitState>()
    private val cancelVisitLiveData: LiveData<CancelVisitState> = cancelVisitState
    private val spotState = SingleLiveEvent<ViewDetails>()
    private val spotLiveData: LiveData<ViewDetails> = spotState
    private val signInState = SingleLiveEvent<LoadState>()
    private val signInLiveData: LiveData<LoadState> = signInState
    private val cancelAppointmentState = SingleLiveEvent<CancelVisitState>()
    private val cancelAppointmentLiveData: LiveData<CancelVisitState> = cancelAppointmentState
    private val nextVisitStateEvent = SingleLiveEvent<Boolean>()
    private val nextVisitStateLiveData: LiveData<Boolean> = nextVisitStateEvent
    private val upcomingClassesState = SingleLiveEvent<Boolean>()
    private val upcomingClassesLiveData: LiveData<Boolean> = upcomingClassesState
    private val upcomingClassDetailsState = SingleLiveEvent<ViewDetails>()
    private val upcomingClassDetailsLiveData: LiveData<ViewDetails> = upcomingClassDetailsState
    private val lastVisitActionState = SingleLiveEvent<ReviewAction>()
    private val lastVisitActionLiveData: LiveData<ReviewAction> = lastVisitActionState
    private val lastVisitState = SingleLiveEvent<LastVisitState>()
    private val lastVisitStateLiveData: LiveData<LastVisitState> = lastVisitState
    private val livestreamClickedState = SingleLiveEvent<Boolean>()
    private val livestreamClickedLiveData: LiveData<Boolean> = livestreamClickedState
    private val livestreamUrlState = SingleLiveEvent<String>()
    private val livestreamUrlLiveData: LiveData<String> = livestreamUrlState
    private val wapPromoGroupState = SingleLiveEvent<WapPromoGroupEntity>()
    private val wapPromoGroupStateLiveData: LiveData<WapPromoGroupEntity> = wapPromoGroupState
    private val milestoneState = SingleLiveEvent<MilestoneData>()
    private val milestoneStateLiveData: LiveData<MilestoneData> = milestoneState

    // Starts the first load as soon as the view model is created, forcing a refresh of the home
    // modules.
    init {
        load(true)
    }

    // forceRefresh only reaches the module and promo requests; the login, location and settings
    // flows are restarted either way. A call made while a previous load is still waiting for its
    // module result is ignored, together with its forceRefresh value.
    fun load(forceRefresh: Boolean) {
        if (isLoadStarted) return
        isLoadStarted = true

        // Clearing the list first removes the old cards and makes hasNoModules true until new
        // modules are posted. The loading flag stays true until fetchModules or loadModules clears
        // it.
        modulesLiveData.postValue(emptyList())
        isModulesLoadingLiveData.postValue(true)

        // Cancelled before relaunching, so only one login collector is active.
        loginStatusJob?.cancel()
        loginStatusJob = userLoginStatus.observeLoginStatus().onEach { loginStatus ->
            isAuthenticatedLiveData.postValue(loginStatus == LoginStatus.AUTHENTICATED)
            // Authenticated users get the Headline5 subtitle and the Subtitle1 header. Otherwise
            // the same two styles swap places.
            if (loginStatus == LoginStatus.AUTHENTICATED) {
                subtitleStyleLiveData.postValue(R.style.Headline5_Medium_ColorPrimaryToolbar)
                headerStyleLiveData.postValue(R.style.Subtitle1_ColorPrimaryToolbar)
            } else {
                subtitleStyleLiveData.postValue(R.style.Subtitle1_ColorPrimaryToolbar)
                headerStyleLiveData.postValue(R.style.Headline5_Medium_ColorPrimaryToolbar)
            }
        }.launchIn(viewModelScope)

        locationJob?.cancel()
        // Each location success updates the toolbar title, refreshes the Messenger AI flag, stores
        // the location and recomputes isNextVisitEnabled. loadMessengerAi suspends inline, so the
        // location is stored only after the gym settings fetch returns.
        locationJob = getSelectedLocation().composeWithResult().onEach { response ->
            when (response) {
                is ApiResult.ApiResultSuccess -> {
                    titleLiveData.postValue(response.value.locationName)
                    loadMessengerAi()
                    siteSettingsEntity = response.value
                    isNextVisitEnabled = resolveNextVisitEnabled(milestoneSettings, siteSettingsEntity)
                }
                is ApiResult.ApiResultError -> {
                    // On error the title is blanked and the stored location is dropped.
                    // isNextVisitEnabled keeps its last computed value.
                    titleLiveData.postValue("")
                    siteSettingsEntity = null
                }
            }
        }.launchIn(viewModelScope)

        globalSettingsJob?.cancel()
        // Only successes are used. An error keeps the previous milestoneSettings, which are also
        // handed to LastVisitViewModel instances built later.
        globalSettingsJob = getWapGlobalSettings().composeWithResult().onEach { response ->
            if (response is ApiResult.ApiResultSuccess) {
                milestoneSettings = response.value
                isNextVisitEnabled = resolveNextVisitEnabled(milestoneSettings, siteSettingsEntity)
            }
        }.launchIn(viewModelScope)

        // Modules are fetched alongside the collectors above, so siteSettingsEntity and
        // milestoneSettings may still be null when the first cards are built.
        fetchModules(forceRefresh)
    }

    // Enables the assistant only when the gym settings turn it on and supply a non-blank token; an
    // empty or whitespace-only token disables it. Setting value directly needs the main thread,
    // and this is called from the collector launched in viewModelScope.
    private suspend fun loadMessengerAi() {
        val gymSettings = getGymSettings.fetchSettings()
        messengerAiEnabledState.value =
            gymSettings.enableMessengerAi && !gymSettings.messengerAiToken.isBlank()
    }

    // On any endpoint except development, this launches the module request. For every emission it
    // either builds the cards or posts the error state, then clears isLoadStarted. On development
    // nothing is requested: loading ends at once with the empty list posted by load, so
    // hasNoModules reads true.
    private fun fetchModules(forceRefresh: Boolean) {
        // Home modules are not loaded against the development endpoint
        if (getEndpoint() != Endpoint.DEVELOPMENT) {
            modulesJob?.cancel()

            // isLoadStarted is cleared only after loadModules has finished suspending, so a new
            // load cannot start while cards are still being built.
            modulesJob = getHomeModules(ForceUpdateParams(forceRefresh))
                .composeWithResult()
                .onEach { response ->
                    when (response) {
                        is ApiResult.ApiResultSuccess -> loadModules(response.value, forceRefresh)
                        is ApiResult.ApiResultError -> {
                            // The error goes to the screen state, and modules stay as the empty
                            // list posted by load.
                            homeModulesStateLiveData.postValue(HomeModulesState.HomeModules(response.error))
                            isModulesLoadingLiveData.postValue(false)
                        }
                    }
                    isLoadStarted = false
                }.launchIn(viewModelScope)
            return
        }
        isLoadStarted = false
        isModulesLoadingLiveData.postValue(false)
    }

    // Works in three stages. It reorders and augments the module list, attaches confirmed spot
    // reservations to each class entity shown, then creates one child view model per module in
    // list order. The list is posted only at the end, so the screen sees either the empty list or
    // the full new set.
    private suspend fun loadModules(modules: List<HomeEntity>, forceRefresh: Boolean) {
        val viewModels = ArrayList<ViewModel>()
        // A LinkedHashMap keeps classes in first-seen order. A class that appears in several
        // modules, for example id 42 as both the next class and an upcoming class, gets one key
        // holding both entity objects, so both receive the reservation.
        val classesById = LinkedHashMap<ClassId, MutableList<HomeClassEntity>>()

        // Reordering runs first, so inserted entries such as achievements, referral and What's Hot
        // reach the card-building loop.
        val processedModules = processModulesForWhatsHot(modules, forceRefresh)

        // Group every shown class by its id so spot reservations can be attached to them
        for (module in processedModules) {
            when (module) {
                is HomeEntity.NextLanriRiaEntity -> {
                    // The key wraps the class instance id as a string, and reservations are
                    // matched back through this same key type.
                    val classId = ClassId(module.scheduleInstance.classInstanceId.toString())
                    val classes = classesById[classId]
                    if (classes != null) {
                        classes.add(module.scheduleInstance)
                    } else {
                        classesById[classId] = mutableListOf(module.scheduleInstance)
                    }
                }
                is HomeEntity.UpcomingClassesEntity -> {
                    for (homeClass in module.classes) {
                        val classId = ClassId(homeClass.classInstanceId.toString())
                        val classes = classesById[classId]
                        if (classes != null) {
                            classes.add(homeClass)
                        } else {
                            classesById[classId] = mutableListOf(homeClass)
                        }
                    }
                }
                is HomeEntity.LastLanriRiaEntity -> {
                    val classId = ClassId(module.scheduleInstance.classInstanceId.toString())
                    val classes = classesById[classId]
                    if (classes != null) {
                        classes.add(module.scheduleInstance)
                    } else {
                        classesById[classId] = mutableListOf(module.scheduleInstance)
                    }
                }
                else -> Unit
            }
        }

        // Reservations are requested only when at least one class is shown and a subscriber client
        // is selected. Otherwise the entities keep whatever spotReservation they already carry.
        if (classesById.isNotEmpty()) {
            val subscriberClientId = getSelectedSubscriberClientId()
            if (subscriberClientId != null) {
                val reservations = try {
                    // Makes one batched request. Each class id maps to the site and location of
                    // the first entity stored for it, so every entity under one id is looked up at
                    // that first location.
                    getReservation(
                        subscriberClientId.value,
                        classesById.mapValues { (_, classes) ->
                            val homeClass = classes.first()
                            ClassLocation(
                                SiteId(homeClass.location.siteId.toString()),
                                LocationId(homeClass.location.locationId.toString())
                            )
                        }
                    )
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the module collector can stop. Any other failure
                    // counts as no reservations, and the cards are still built without spot
                    // details.
                    throw e
                } catch (e: Exception) {
                    emptyMap()
                }

                // Only CONFIRMED reservations are written onto the entities, by mutation, before
                // the second loop maps them into cards. A returned id that is not in the map is
                // ignored.
                reservations
                    .filterValues { it.status == SpotReservation.Status.CONFIRMED }
                    .forEach { (classId, reservation) ->
                        classesById[classId]?.forEach { it.spotReservation = reservation }
                    }
            }
        }

        // Module types without a branch here produce no card. Child events are bridged with
        // addSource, so the parent's events re-post whatever a child emits.
        for (module in processedModules) {
            when (module) {
                is HomeEntity.WelcomeMessageEntity -> {
                    val headerViewModel = EntityLabelsViewModel()
                    headerViewModel.setEntity(module)
                    viewModels.add(headerViewModel)
                }
                is HomeEntity.WhatsHotEntity -> {
                    // The What's Hot selection is re-posted so the screen can open the chosen
                    // promo group.
                    val whatsHotViewModel = WhatsHotViewModel(getApplication(), getWapGlobalSettings)
                    whatsHotViewModel.setItems(module.promoGroups)
                    wapPromoGroupState.addSource(whatsHotViewModel.selectedPromo) { wapPromoGroupState.postValue(it) }
                    viewModels.add(whatsHotViewModel)
                }
                is HomeEntity.NextLanriRiaEntity -> {
                    // Receives isNextVisitEnabled as it stands now; a later change to the flag
                    // does not reach this instance.
                    val nextVisitViewModel = NextVisitViewModel(
                        getSiteSettings,
                        getGymSettings,
                        signInClient,
                        cancelClass,
                        cancelAppointment,
                        buildUriWithNonce,
                        deepLinkRepository,
                        getShortenedLink,
                        isNextVisitEnabled,
                        getSelectedGymInfo,
                        getVisitCancellationState
                    )
                    // The class variant forwards five events, including spotEvent for spot
                    // details.
                    nextVisitViewModel.setNextVisit(module.toVisitCard())
                    visitDetailsState.addSource(nextVisitViewModel.visitDetailsEvent) { visitDetailsState.postValue(it) }
                    cancelVisitState.addSource(nextVisitViewModel.cancelVisitEvent) { cancelVisitState.postValue(it) }
                    signInState.addSource(nextVisitViewModel.signInEvent) { signInState.postValue(it) }
                    cancelAppointmentState.addSource(nextVisitViewModel.cancelAppointmentEvent) {
                        cancelAppointmentState.postValue(it)
                    }
                    spotState.addSource(nextVisitViewModel.spotEvent) { spotState.postValue(it) }
                    viewModels.add(nextVisitViewModel)
                }
                is HomeEntity.NextAppointmentVisitEntity -> {
                    // Built the same way as the class card but mapped from the appointment entity,
                    // and spotEvent is not forwarded here.
                    val nextVisitViewModel = NextVisitViewModel(
                        getSiteSettings,
                        getGymSettings,
                        signInClient,
                        cancelClass,
                        cancelAppointment,
                        buildUriWithNonce,
                        deepLinkRepository,
                        getShortenedLink,
                        isNextVisitEnabled,
                        getSelectedGymInfo,
                        getVisitCancellationState
                    )
                    nextVisitViewModel.setNextVisit(module.toAppointmentCard())
                    visitDetailsState.addSource(nextVisitViewModel.visitDetailsEvent) { visitDetailsState.postValue(it) }
                    cancelVisitState.addSource(nextVisitViewModel.cancelVisitEvent) { cancelVisitState.postValue(it) }
                    signInState.addSource(nextVisitViewModel.signInEvent) { signInState.postValue(it) }
                    cancelAppointmentState.addSource(nextVisitViewModel.cancelAppointmentEvent) {
                        cancelAppointmentState.postValue(it)
                    }
                    viewModels.add(nextVisitViewModel)
                }
                is HomeEntity.NoClassEntity -> {
                    // For the empty next-visit card, the action state is forwarded through
                    // nextVisitStateEvent, the same event that showNextVisitState posts.
                    val emptyNextVisitViewModel = ActionViewModel()
                    nextVisitStateEvent.addSource(emptyNextVisitViewModel.getActionState()) {
                        nextVisitStateEvent.postValue(it)
                    }
                    viewModels.add(emptyNextVisitViewModel)
                }
                is HomeEntity.UpcomingClassesEntity -> {
                    val upcomingClassesViewModel = UpcomingClassesViewModel()
                    // The guest-booking check runs before the classes reach the card. When the
                    // flag is on, it makes one repository call per class.
                    upcomingClassesViewModel.setUpcomingClasses(checkGuestVisitsForComingUpClasses(module))
                    upcomingClassesState.addSource(upcomingClassesViewModel.getRefreshRequested()) {
                        upcomingClassesState.postValue(it)
                    }
                    upcomingClassDetailsState.addSource(upcomingClassesViewModel.getResults()) {
                        upcomingClassDetailsState.postValue(it)
                    }
                    viewModels.add(upcomingClassesViewModel)
                }
                is HomeEntity.LastLanriRiaEntity -> {
                    // Gets milestoneSettings as last stored, which is null if the global settings
                    // flow has not succeeded yet.
                    val lastVisitViewModel =
                        LastVisitViewModel(getGymSettings, getAppointmentsWithMetrics, milestoneSettings)
                    lastVisitViewModel.setLastVisit(module.toLanriRiaItem())
                    lastVisitActionState.addSource(lastVisitViewModel.reviewsNavigation) { lastVisitActionState.postValue(it) }
                    lastVisitState.addSource(lastVisitViewModel.selectedVisit) { lastVisitState.postValue(it) }
                    viewModels.add(lastVisitViewModel)
                }
                is HomeEntity.LastAppointmentVisitEntity -> {
                    val lastVisitViewModel =
                        LastVisitViewModel(getGymSettings, getAppointmentsWithMetrics, milestoneSettings)
                    lastVisitViewModel.setLastVisit(module.toAppointmentVisitItem())
                    lastVisitActionState.addSource(lastVisitViewModel.reviewsNavigation) { lastVisitActionState.postValue(it) }
                    lastVisitState.addSource(lastVisitViewModel.selectedVisit) { lastVisitState.postValue(it) }
                    viewModels.add(lastVisitViewModel)
                }
                is HomeEntity.Achievements -> {
                    // A new milestone view model is built on every load, and the data it emits is
                    // re-posted through milestoneState.
                    val milestoneViewModel =
                        MilestoneViewModel(getVisits, milestoneRepository, sharedPreferencesMilestoneStorage)
                    milestoneState.addSource(milestoneViewModel.getData()) { milestoneState.postValue(it) }
                    viewModels.add(milestoneViewModel)
                }
                is HomeEntity.IncentivizedReferralBannerEntity -> {
                    // The reward card takes the location name and reward amount copied from the
                    // referral config in processModulesForWhatsHot.
                    viewModels.add(RewardViewModel(module.locationName, module.rewardAmount))
                }
                is HomeEntity.NewVideosEntity -> viewModels.add(ClassListViewModel().apply { setEntity(module) })
                else -> Unit
            }
        }

        // Posted from the collector after every child view model exists; hasNoModules follows
        // through the map above.
        modulesLiveData.postValue(viewModels)
        isModulesLoadingLiveData.postValue(false)
    }

    // Marks upcoming classes that have guest bookings
    private suspend fun checkGuestVisitsForComingUpClasses(
        entity: HomeEntity.UpcomingClassesEntity
    ): HomeEntity.UpcomingClassesEntity {
        // With the flag off, the entity is returned unchanged. With it on, a class with at least
        // one guest class instance becomes GuestBooked and the rest stay as they are. For example,
        // three classes where only the second has instances give [as-is, GuestBooked, as-is].
        if (!DevelopmentFlags.BOBOAG_V1.isEnabled()) {
            return entity
        }
        return entity.copy(
            classes = entity.classes.map { homeClass ->
                guestBookingsRepository.getClassInstances(
                    classInstanceId = homeClass.classInstanceId,
                    locationId = homeClass.location.locationId.toInt(),
                    siteId = homeClass.location.siteId.toInt()
                ).ifEmpty { null }
                    ?.let { homeClass.copy(bookingType = VisitBookingType.GuestBooked) }
                    ?: homeClass
            }
        )
    }

    // Orders the modules and inserts the achievements, referral banner and What's Hot modules
    private suspend fun processModulesForWhatsHot(
        modules: List<HomeEntity>,
        forceRefresh: Boolean
    ): List<HomeEntity> {
        // The gym settings and promo groups choose between two layouts: the original order with
        // entries inserted, or a rebuilt order that includes What's Hot.
        val gymInfo = getSelectedGymInfo.loadGymInfo()
        val gymSettings = gymInfo.settings
        val promoGroups = getPromoGroups()

        // Without What's Hot (disabled or no promo groups), the original order is kept.
        // Achievements and the referral banner, if any, go right after the first next appointment,
        // else the first next class, else the welcome message, else at the top. Example: [Welcome,
        // NextClass, Upcoming] gives index 2 and [Welcome, NextClass, Achievements, Referral,
        // Upcoming].
        if (!gymSettings.enableWhatsHot || promoGroups.isEmpty()) {
            val showAchievements = shouldShowAchievements()
            val referralBannerConfig = loadReferralBannerConfig()
            if (!showAchievements && referralBannerConfig == null) {
                // With nothing to insert, the original list is returned as is.
                return modules
            }
            val result = modules.toMutableList()
            val nextAppointmentIndex = result.indexOfFirst { it is HomeEntity.NextAppointmentVisitEntity }
            val nextClassIndex = result.indexOfFirst { it is HomeEntity.NextLanriRiaEntity }
            val headerIndex = result.indexOfFirst { it is HomeEntity.WelcomeMessageEntity }
            var insertIndex = when {
                nextAppointmentIndex >= 0 -> nextAppointmentIndex + 1
                nextClassIndex >= 0 -> nextClassIndex + 1
                headerIndex >= 0 -> headerIndex + 1
                else -> 0
            }
            if (showAchievements) {
                result.add(insertIndex, HomeEntity.Achievements)
                // Bumping the index keeps the referral banner directly after achievements.
                insertIndex++
            }
            if (referralBannerConfig != null) {
                result.add(
                    insertIndex,
                    HomeEntity.IncentivizedReferralBannerEntity(referralBannerConfig.locationName, referralBannerConfig.rewardAmount)
                )
            }
            return result
        }

        // The What's Hot layout is: welcome messages, next classes, next appointments,
        // achievements, the referral banner, What's Hot, then every other module in its original
        // order. Example: [Upcoming, Welcome, NextAppointment, LastVisit] becomes [Welcome,
        // NextAppointment, Achievements, Referral, WhatsHot, Upcoming, LastVisit] when all extras
        // apply.
        val result = ArrayList<HomeEntity>()
        val whatsHotPromos = try {
            // Each group contributes only its first promo, and groups with no promos are dropped.
            // If no group yields a promo, or any request throws, whatsHotPromos is null and no
            // What's Hot entry is added.
            promoGroups.mapNotNull { promoGroup ->
                getPromos(GroupRefreshRequest(promoGroup.id.toString(), forceRefresh))
                    .firstOrNull()
                    ?.let { promo -> HomeWhatsHotEntity(promoGroup, promo) }
            }.ifEmpty { null }
        } catch (e: Exception) {
            null
        }

        result.addAll(modules.filterIsInstance<HomeEntity.WelcomeMessageEntity>())
        result.addAll(modules.filterIsInstance<HomeEntity.NextLanriRiaEntity>())
        result.addAll(modules.filterIsInstance<HomeEntity.NextAppointmentVisitEntity>())
        // Uses the same achievement and referral checks as the other branch, so these extras do
        // not depend on which layout is chosen.
        if (shouldShowAchievements()) {
            result.add(HomeEntity.Achievements)
        }
        val referralBannerConfig = loadReferralBannerConfig()
        if (referralBannerConfig != null) {
            result.add(HomeEntity.IncentivizedReferralBannerEntity(referralBannerConfig.locationName, referralBannerConfig.rewardAmount))
        }
        if (whatsHotPromos != null) {
            result.add(HomeEntity.WhatsHotEntity(whatsHotPromos))
        }
        result.addAll(
            modules.filter {
                it !is HomeEntity.WelcomeMessageEntity && it !is HomeEntity.NextLanriRiaEntity && it !is HomeEntity.NextAppointmentVisitEntity
            }
        )
        return result
    }

    // Requires both the development and product flags, then the owner-level enableAchievements
    // setting, then an authenticated user. Evaluation stops at the first false, so the locations
    // call is made only when both flags are on.
    private suspend fun shouldShowAchievements(): Boolean {
        if (!DevelopmentFlags.CLIENT_MILESTONES_P0.isEnabled() || !ProductFlags.CLIENT_MILESTONES_P0.isEnabled()) {
            return false
        }
        return getWapGlobalSettings.loadLocations().enableAchievements && userLoginStatus.isAuthenticated()
    }

    // Null means no banner; a non-null config adds exactly one referral entry.
    private suspend fun loadReferralBannerConfig(): IncentivizedReferralBannerConfig? = getIncentivizedReferralBannerConfig(Unit)

    // Acts on the first NextVisitViewModel in the current list. It does nothing before modules are
    // posted or when no next-visit card exists.
    fun cancelNextVisit(isLateCancellation: Boolean, guestCancelParam: CancelClassParam) {
        val current = modulesLiveData.value ?: return
        val nextVisitModel = current.filterIsInstance<NextVisitViewModel>().firstOrNull() ?: return
        nextVisitModel.cancelVisit(isLateCancellation, guestCancelParam)
    }

    // These show methods only post UI events and change no loaded state.
    fun showNextVisitCard() {
        nextVisitEnabledState.postValue(true)
    }

    fun showNextVisitState() {
        nextVisitStateEvent.postValue(true)
    }

    fun showLocationPicker() {
        locationPickerIconState.postValue(true)
    }

    fun showAchievements() {
        achievementsVisibleState.postValue(true)
    }

    // Builds the list offered for cancellation from the first next-visit card's current state.
    // Returns null when there are no modules, no next-visit card, or no state on that card yet;
    // otherwise returns a list that may be empty.
    suspend fun getCancellableVisits(currentUser: UserIdentityState? = null): List<CancellableBooking>? {
        val nextVisitState =
            (modulesLiveData.value ?: return null)
                .filterIsInstance<NextVisitViewModel>()
                .firstOrNull()
                ?.visitState
                ?.value
                ?: return null

        val cancellableBookings = mutableListOf<CancellableBooking>()
        // The signed-in user is added first, only when a user is given and the booking is not
        // marked guest-only; a null guestOnlyBooking counts as not guest-only. The add runs on the
        // IO dispatcher.
        currentUser
            ?.takeIf { nextVisitState.guestState.guestOnlyBooking != true }
            ?.let { user ->
                withContext(Dispatchers.IO) {
                    cancellableBookings.addCancellableBooking(nextVisitState, this@HomeViewModel, user)
                }
            }

        // Guests follow in their listed order. Each needs both a booking id and a name, and a
        // guest missing either is skipped. Every guest gets the fixed user id "Guest", so guest
        // entries differ only by name and booking id.
        cancellableBookings.addAll(nextVisitState.guestState.guestData.mapNotNull { guest ->
            val bookingId = guest.bookingId
            if (bookingId != null && guest.name != null) {
                CancellableBooking(
                    UserIdentityState(
                        userId = IdentityUserId("Guest"),
                        firstName = firstName(guest.name),
                        fullName = guest.name,
                        initials = initials(guest.name),
                        isGuest = true
                    ), BookingId.DalroNoBookingId(bookingId), toCancellabilityStatus(guest.cancellabilityStatus)
                )
            } else {
                null
            }
        })

        return cancellableBookings
    }

    // Some getters hand out the MutableLiveData itself, so callers can write to those fields; the
    // rest return read-only views.
    fun getIsAuthenticatedLiveData(): MutableLiveData<Boolean> = isAuthenticatedLiveData
    fun getNextVisitEnabledLiveData(): LiveData<Boolean> = nextVisitEnabledStateLiveData
    fun getHomeModulesStateLiveData(): MutableLiveData<HomeModulesState> = homeModulesStateLiveData
    fun getHasNoModulesLiveData(): LiveData<Boolean> = hasNoModulesLiveData
    fun getLastVisitActionLiveData(): LiveData<ReviewAction> = lastVisitActionLiveData
    fun getTitleLiveData(): MutableLiveData<String> = titleLiveData
    fun getHeaderStyleLiveData(): MutableLiveData<Int> = headerStyleLiveData
    fun getMessengerAiLiveData(): LiveData<Boolean> = messengerAiEnabledLiveData
    fun getMilestoneLiveData(): LiveData<MilestoneData> = milestoneStateLiveData
    fun getModulesLiveData(): MutableLiveData<List<ViewModel>> = modulesLiveData
    fun getSubtitleStyleLiveData(): MutableLiveData<Int> = subtitleStyleLiveData
    fun getSignInLiveData(): LiveData<LoadState> = signInLiveData
    fun getCancelVisitLiveData(): LiveData<CancelVisitState> = cancelVisitLiveData
    fun getCancelAppointmentLiveData(): LiveData<CancelVisitState> = cancelAppointmentLiveData
    fun getSpotLiveData(): LiveData<ViewDetails> = spotLiveData
    fun getVisitDetailsLiveData(): LiveData<ViewDetails> = visitDetailsLiveData
    fun getNextVisitStateLiveData(): LiveData<Boolean> = nextVisitStateLiveData
    fun getLocationPickerLiveData(): LiveData<Boolean> = locationPickerIconStateLive
    fun getShowLocationPickerIconLiveData(): LiveData<Boolean> = showLocationPickerIconLiveData
    fun getAchievementsLiveData(): LiveData<Boolean> = achievementsVisibleLive
    fun getUpcomingClassesLiveData(): LiveData<Boolean> = upcomingClassesLiveData
    fun getUpcomingClassDetailsLiveData(): LiveData<ViewDetails> = upcomingClassDetailsLiveData
    fun getLivestreamClickedLiveData(): LiveData<Boolean> = livestreamClickedLiveData
    fun getLastVisitStateLiveData(): LiveData<LastVisitState> = lastVisitStateLiveData
    fun getWapPromoGroupLiveData(): LiveData<WapPromoGroupEntity> = wapPromoGroupStateLiveData
    fun getLivestreamUrlLiveData(): LiveData<String> = livestreamUrlLiveData
    fun getIsModulesLoadingLiveData(): MutableLiveData<Boolean> = isModulesLoadingLiveData

    // Delegates to the first NextVisitViewModel, if any. A missing list or card makes this a
    // no-op.
    fun cancelNextVisitModel() {
        modulesLiveData.value?.filterIsInstance<NextVisitViewModel>()?.firstOrNull()
            .let { localViewModel ->
                localViewModel?.cancelNextVisitModel()
            }
    }
}
