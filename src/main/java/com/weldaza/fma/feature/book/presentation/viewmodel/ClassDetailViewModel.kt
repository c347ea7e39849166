/*
 * Drives the class detail screen. loadClass stores the site, class and enrollment flag, fetches
 * the class settings and then the class details, and hands the result to a result handler whose
 * success callback starts the pick-a-spot (SyreNix) lookup. The loaded class lives in
 * classDetailLiveData, and most layout values, both button labels and the cancel section are
 * mapped from it. Button taps go through onSecondAction or book and onFirstAction or onEvent,
 * which post one-shot ClassDetailAction or ClassDetailError events or launch coroutines that add
 * the client, cancel, check in or book a guest through a cart. Every action reads the loaded
 * class, so loadClass must run first.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import analytics.AnalyticsTracker
import android.net.Uri
import com.weldaza.fma.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.params3.CalendarClassesParam
import bookingoptions.Attendee
import bookingoptions.BookingOptionsState
import bookingoptions.GuestBooking
import cancellation.GuestCancelParam
import app.appointment.view.PricingOptionClickEvent
import com.weldaza.fma.core.domain.BookingEligibility
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.core.functional.Outcome
import com.weldaza.fma.feature.book.GuestBookingItem
import com.weldaza.fma.feature.book.domain.interactor.AddClassesToCalendar
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState
import com.weldaza.fma.feature.home.presentation.SpotSelection
import com.lorrenor.dalrono.data.enums.CancellabilityStatus
import com.lorrenor.dalrono.data.enums.GuestType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import location.LocationResult
import app.booking.ClassSettings
import app.booking.FitmetrixSettings
import app.booking.presentation.getPrimaryButtonRes
import app.booking.presentation.getSecondaryButtonRes
import app.emptyview.EmptyViewData
import app.messaging.ErrorMessageViewModel
import app.params3.AddClientToClassParam
import app.params5.CancelClassParam
import booking.state.BookingNavigation
import com.weldaza.fma.core.domain.BookabilityState
import com.weldaza.fma.core.domain.DeviceCalendar
import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.fma.core.domain.ClassLocation2
import com.weldaza.fma.core.domain.Livestream
import com.weldaza.fma.core.domain.StaffRole
import com.weldaza.fma.core.domain.mapper.toClassConfiguration
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.core.functional.ClearableSingleLiveEvent
import com.weldaza.fma.feature.book.domain.interactor.AddClientToClass
import com.weldaza.fma.feature.book.domain.interactor.GetClassDetailsState
import com.weldaza.fma.feature.book.domain.interactor.GetClassSettings
import com.weldaza.fma.feature.book.domain.interactor.GetVisitCancellationState
import com.weldaza.fma.feature.book.domain.interactor.ShortenLink
import com.weldaza.fma.feature.book.domain.interactor.SignInClient
import com.weldaza.fma.feature.book.presentation.ClassDetailAction
import com.weldaza.fma.feature.book.presentation.ClassDetailData
import com.weldaza.fma.feature.book.presentation.ClassDetailError
import com.weldaza.fma.feature.book.presentation.FitmetrixData
import com.weldaza.fma.feature.book.presentation.result.VisitCancellationState
import com.weldaza.fma.feature.checkout.CartServiceType
import com.weldaza.fma.feature.checkout.DalroNoCartServiceImpl
import app.cart.state.CartRequest2
import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutRequest
import com.weldaza.fma.feature.profile.domain.interactor.CancelClass
import com.weldaza.yogasenses.R
import com.galrelor.syrenix.domain.SpotReservation
import com.galrelor.syrenix.domain.SyreNixStatus
import com.galrelor.syrenix.domain.VisitId
import com.galrelor.syrenix.domain.usecase.SyreNixUseCase
import com.galrelor.syrenix.ui.param.ClassConfiguration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.AnalyticsEvent
import app.params3.GetVisitCancellationPolicyParam
import app.params3.ShortLinkRequest
import params.GetClassDetailsStateParam
import syrenix.spot.SpotReservationApi

/**
 * The class detail screen: loads one class with its settings, drives the child view models the
 * layout binds, and books, waitlists, cancels and checks in for the selected user.
 */
class ClassDetailViewModel(
    private val getClassDetailsState: GetClassDetailsState,
    private val getClassSettings: GetClassSettings,
    private val addClientToClass: AddClientToClass,
    private val cancelClass: CancelClass,
    internal val signInClient: SignInClient,
    internal val getVisitCancellationState: GetVisitCancellationState,
    internal val syreNixUseCase: SyreNixUseCase,
    private val spotReservationApi: SpotReservationApi,
    private val shortenLink: ShortenLink,
    val classHeaderViewModel: ClassHeaderViewModel,
    private val addClassesToCalendar: AddClassesToCalendar,
    private val getSelectedSubscriberClientId: GetSelectedSubscriberClientId,
    private val dalroNoCartService: DalroNoCartServiceImpl,
) : ViewModel() {

    // region child view models the layout binds
    val classStaffViewModel = ClassStaffViewModel()
    val classDescriptionViewModel = ClassDescriptionViewModel()
    val classTitleViewModel = ClassTitleViewModel()
    val bookingStatusViewModel = BookingStatusViewModel()
    val spotReservationViewModel = SpotReservationViewModel()
    /**
     * Declared before schedulerHelper, which takes it at construction; property initializers run
     * top to bottom, so this one has to stay above it.
     */
    val errorMessageViewModel = ErrorMessageViewModel()
    // endregion

    /** Shows the load failures in the error message view. */
    internal val schedulerHelper = SchedulerHelper(errorMessageViewModel)
    /**
     * Wraps classTitleViewModel, so it must be declared after it; the same ordering holds for
     * classHelper and the two view models it takes.
     */
    internal val classSiteViewModel = ClassSiteViewModel(classTitleViewModel)
    internal val attendeeViewModel = AttendeeViewModel()
    internal val classHelper = ClassHelper(classDescriptionViewModel, bookingStatusViewModel)
    /**
     * Shared by addClient, onSpotReserved, loadClassEntity and onBookingCompleted: the spot picked
     * in pick-a-spot is held here until a Booked action carries it to the screen.
     */
    internal val pendingBooking = PendingBooking()

    /**
     * The one holder of the loaded class. Every mapped LiveData below and every action reads its
     * current value, so taps do nothing until a class has been posted here.
     */
    internal val classDetailLiveData = MutableLiveData<ClassEntity>()
    /**
     * Exposed as userBookingVisible, the empty screen's flag; it starts false so the class content
     * is not hidden before the first load ends.
     */
    internal val classLoadFailed = MutableLiveData(false)
    /**
     * The studio's class settings. primaryButtonRes and book read its Fitmetrix setting, which
     * counts as disabled while this is still unset.
     */
    internal val bookingStateLiveData = MutableLiveData<ClassSettings>()
    /** The loaded class, for SMS waitlist notes; posted only when the studio sends SMS messages. */
    internal val classDetailEvents = ClearableSingleLiveEvent<ClassEntity>()
    /**
     * Null when the lookup fails or finds nothing; spotReservationVisible maps null to a hidden
     * section.
     */
    internal val spotReservation = MutableLiveData<SpotReservation?>()
    /**
     * A shared flow with no replay: a value emitted while no collector is active is dropped.
     */
    internal val effects = MutableSharedFlow<BookingNavigation>()
    /**
     * Read by isSyreNix. Both button label mediators listen to it, so the labels are recomputed
     * whenever the status changes, but only once a class is loaded.
     */
    private val syreNixStatus = MediatorLiveData<SyreNixStatus>()

    /**
     * Kept private and mutable; bookingActions exposes it read-only, and clearBookingResult calls
     * clearValue on it once the screen has handled an action.
     */
    private val actions = ClearableSingleLiveEvent<ClassDetailAction>()
    val bookingActions: LiveData<ClassDetailAction> = actions
    /**
     * Errors use the same pattern: errors is the read-only view and clearError clears it.
     */
    private val errorEvents = ClearableSingleLiveEvent<ClassDetailError>()
    val errors: LiveData<ClassDetailError> = errorEvents
    val classDetails: LiveData<ClassEntity> = classDetailLiveData
    /**
     * Set to true synchronously when a cancel starts and posted back to false in the cancel's
     * finally block, on success and on failure alike.
     */
    val cancellationInProgress = MutableLiveData(false)

    var cartServiceType: CartServiceType? = null
        private set
    /**
     * The empty string until a class is loaded; buildShareMessage puts it on the share message's
     * first line.
     */
    val className: String get() = classDetailLiveData.value?.name ?: ""
    /**
     * Passed into ClassDetailError.NotCancellable so the screen can offer to call the studio;
     * empty when the class or its phone is missing.
     */
    val studioPhoneNumber: String get() = classDetailLiveData.value?.location?.phone ?: ""

    /**
     * Stored as Int: loadClass narrows the Long it gets with toInt, which keeps only the low 32
     * bits, and refresh widens it back with toLong.
     */
    private var siteId: Int = 0
    private var classId: Long = 0
    /**
     * Kept so refresh, onCustomTabNavigation and loadCart reload with the same enrollment flag the
     * screen first asked for.
     */
    private var isEnrollment = false
    private var origin: String? = null
    private var screenVisible = false
    /**
     * Decides the showCalendar flag of each Booked action (true while permission is not granted)
     * and whether add to calendar asks for permission first.
     */
    private var calendarPermissionGranted = false
    /**
     * Queued by each loadClass and sent at most once by sendPendingTrackingEvent, which clears it,
     * so each reload queues one fresh view event.
     */
    private var pendingTrackingEvent: AnalyticsEvent? = null

    // region data-binding values
    private val isLoggedIn = MutableLiveData(true)
    /**
     * Starts true and is set true again by each loadClass; only refreshState2 clears it.
     * footerVisible shows the inverse.
     */
    private val loading = MutableLiveData(true)
    val isLoading: LiveData<Boolean> = loading

    /**
     * True only for the Waitlisted state; it stays unset until the first class is posted.
     */
    val isWaitlisted: LiveData<Boolean> = classDetailLiveData.map { it.bookabilityState is BookabilityState.Waitlisted }
    /** The layout shows the class's content once it is loaded (and no empty screen shows). */
    val isEligible: LiveData<Boolean> = classDetailLiveData.map { true }
    /**
     * Falls back to 0 for states that carry no count (see remainingSpaces), so those states read
     * as full below.
     */
    private val remainingSpots: LiveData<Int> = classDetailLiveData.map { remainingSpaces(it.bookabilityState) }
    // The layout reads these as string resources, so they hold the empty text until the class is loaded.
    val spotsTextRes: LiveData<Int> = MediatorLiveData(R.string.empty_message).apply {
        // A Full class with 0 spaces left gets the full label; a Bookable class with 3 left gets
        // the empty text. Disabled, Past and Loading also map to 0, so they show the full label as
        // well.
        addSource(remainingSpots) { value = if (it == 0) R.string.class_signup_button_full else R.string.empty_message }
    }
    /**
     * The same LiveData under a second name the layout binds.
     */
    val spotCount: LiveData<Int> = spotsTextRes
    /** The other button's text (cancel, leave the waitlist ...); the book button reads its label as text. */
    val buttonTextRes: LiveData<Int> = MediatorLiveData(R.string.empty_message).apply {
        // isLoggedIn is read when the class or status changes but is not itself a source, so a
        // change of isLoggedIn alone shows up only when the class is posted again (refresh does
        // that).
        addSource(classDetailLiveData) { value = it.getSecondaryButtonRes(isLoggedIn.value == true, isSyreNix(), false) }
        // A status change before any class is loaded leaves the label as it was.
        addSource(syreNixStatus) { classDetailLiveData.value?.let { value = it.getSecondaryButtonRes(isLoggedIn.value == true, isSyreNix(), false) } }
    }
    /**
     * Unlike the two mediators above it has no initial value, so bookButtonText, hasBookButtonText
     * and bookButtonVisible stay unset until a class is loaded.
     */
    private val bookButtonRes: LiveData<Int> = MediatorLiveData<Int>().apply {
        addSource(classDetailLiveData) { value = primaryButtonRes(it) }
        addSource(syreNixStatus) { classDetailLiveData.value?.let { value = primaryButtonRes(it) } }
    }
    /**
     * Resolves the resource id through the application context, so the text follows the app's
     * current locale.
     */
    val bookButtonText: LiveData<String> = bookButtonRes.map { Application.requireApplication().getString(it) }
    /**
     * The empty-text resource means there is no primary action, which hides the book button.
     */
    val hasBookButtonText: LiveData<Boolean> = bookButtonRes.map { it != R.string.empty_message }
    val bookButtonVisible: LiveData<Boolean> = hasBookButtonText
    val secondaryButtonVisible: LiveData<Boolean> = buttonTextRes.map { it != R.string.empty_message }
    /**
     * Only Lorrenor livestreams get the livestream icon; null leaves the icon empty.
     */
    val iconRes: LiveData<Int?> = classDetailLiveData.map {
        if (it.contentFormat is Livestream.LivestreamLorrenor) R.drawable.ic_livestream else null
    }
    /**
     * Hidden when the instructor is the NoStaff role.
     */
    val staffVisible: LiveData<Boolean> = classDetailLiveData.map { it.instructor !is StaffRole.NoStaff }
    /**
     * Shown when either the description or the prerequisite notes has non-blank text.
     */
    val descriptionVisible: LiveData<Boolean> = classDetailLiveData.map {
        it.description.isNotBlank() || it.prerequisiteNotes.isNotBlank()
    }
    val footerVisible: LiveData<Boolean> = loading.map { !it }
    /**
     * Reviews are offered only for past classes.
     */
    val reviewVisible: LiveData<Boolean> = classDetailLiveData.map { it.isPast }
    /**
     * Pricing shows only when booking needs a payment first.
     */
    val pricingVisible: LiveData<Boolean> = classDetailLiveData.map { it.bookabilityState is BookabilityState.BookablePaymentRequired }
    /** The empty screen's flag (the layout hides the class's content while it shows). */
    val userBookingVisible: LiveData<Boolean> = classLoadFailed
    /**
     * Shown once a spot reservation has been found for the visit.
     */
    val spotReservationVisible: LiveData<Boolean> = spotReservation.map { it != null }
    // endregion

    // region the screen's booking options, guests, cart steps and check-in
    val bookingDetails = BookingDetails()
    val purchaseOptions = PurchaseOptions()
    val spotPicker = SpotPicker()
    val refreshState = RefreshState()
    val locationCheckIn = LocationCheckIn()
    val locationSwitcher = LocationSwitcher()
    val profileCheckEvents: LiveData<ProfileCheck> = ClearableSingleLiveEvent()
    /**
     * Reset to null by refreshProfileCheck, so collectors see no stale result until a new check is
     * set.
     */
    private val profileCheckState = MutableStateFlow<ProfileCheck?>(null)
    val profileCheck: StateFlow<ProfileCheck?> = profileCheckState
    val switchAndBookRequest: LiveData<(() -> Unit)?> = ClearableSingleLiveEvent()
    val locationResults: LiveData<Pair<Long, LocationResult>> = ClearableSingleLiveEvent()
    val spotSelection: LiveData<SpotSelection?> = MutableLiveData(null)
    val guestBookingAvailable: LiveData<Boolean> = MutableLiveData(false)
    /** The Dalrono cart of the class once one is started for it. */
    val cart: LiveData<Any?> = MutableLiveData(null)
    /**
     * A shared flow without replay: onSecondAction emits BookingOptions from a coroutine, and the
     * step is dropped if nothing is collecting at that moment.
     */
    val cartSteps = MutableSharedFlow<CartStep>()
    /**
     * Set by showBookingOptions for a UserOptions state and set back to null by
     * dismissBookingOptions.
     */
    val userBookingOptions = MutableLiveData<UserBookingOptions?>()
    private val guestBookingItems = MutableLiveData<List<GuestBookingItem>>(emptyList())
    val guestBookings: LiveData<List<GuestBookingItem>> = guestBookingItems
    /**
     * Starts Hidden; showBookingOptions, showUserSelection and dismissBookingOptions are its only
     * writers.
     */
    private val bookingOptions = MutableStateFlow<BookingOptionsState>(BookingOptionsState.Hidden)
    val bookingOptionsState: StateFlow<BookingOptionsState> = bookingOptions
    /**
     * Set by setGuestName or addGuest and read by bookSelected; only clearGuestSelection resets
     * it.
     */
    var selectedGuest: SelectedGuest? = null
        private set
    private var selectedAttendee: Pair<String, GuestType>? = null
    /**
     * Null until the screen calls onCurrentUserChanged; while it is null, onSecondAction skips the
     * booking options and books straight away.
     */
    private var currentUser: UserIdentityState? = null
    // endregion

    fun setOrigin(origin: String?) {
        this.origin = origin
    }

    fun setScreenVisible(visible: Boolean) {
        screenVisible = visible
    }

    fun setCalendarPermissionGranted(granted: Boolean) {
        calendarPermissionGranted = granted
    }

    /**
     * Stores the ids and flag first so refresh repeats this exact load. Settings are fetched
     * before the details; a failed settings call is dropped so the details still load, and only a
     * loaded settings value reaches the staff view, the header and bookingStateLiveData.
     */
    fun loadClass(siteId: Long, classId: Long, isEnrollment: Boolean) {
        this.siteId = siteId.toInt()
        this.classId = classId
        this.isEnrollment = isEnrollment
        classHeaderViewModel.setEnrollment(isEnrollment)
        // Each load queues its own view event; it is sent later by sendPendingTrackingEvent.
        pendingTrackingEvent = ClassViewed(origin, classId)
        loading.value = true
        viewModelScope.launch {
            // first() takes the flow's first value; runCatching turns a thrown error, including an
            // empty flow's NoSuchElementException, into null.
            val settings = runCatching { getClassSettings(Unit).first() }.getOrNull()
            settings?.let {
                bookingStateLiveData.postValue(it)
                classStaffViewModel.setSettings(it)
                classHeaderViewModel.setClassInstance(it)
            }
            // A failed details call is wrapped as an error result instead of propagating, so the
            // result handler sees both outcomes.
            val result: ApiResult<ClassDetailData> = try {
                ApiResult.createSuccess(
                    getClassDetailsState(GetClassDetailsStateParam(classId, siteId)).first()
                )
            } catch (e: Exception) {
                ApiResult.createError(e)
            }
            // The success callback starts the pick-a-spot lookup in its own coroutine, so the
            // handler returns without waiting for it.
            handleClassDetailResult(result, this@ClassDetailViewModel) { classEntity ->
                viewModelScope.launch { loadSyreNix(classEntity) }
            }
        }
    }

    /**
     * Before any loadClass the stored ids are 0, so this would request class 0 at site 0.
     */
    fun refresh() {
        loadClass(siteId.toLong(), classId, isEnrollment)
    }

    internal fun updateSiteId(siteId: Int) {
        this.siteId = siteId
    }

    /** Reloads the class once a pending booking has landed, so its booked state is shown. */
    internal fun loadClassEntity(classEntity: ClassEntity) {
        // The pending booking is cleared first, even when the class is not booked and nothing else
        // happens.
        pendingBooking.id = null
        val booked = classEntity.bookabilityState as? BookabilityState.Booked ?: return
        // showCalendar is true while calendar permission is missing; the picked spot rides along
        // so the confirmation can show it.
        actions.postValue(ClassDetailAction.Booking.Booked(classEntity, !calendarPermissionGranted, pendingBooking.spotNumber))
        // A checked-in booking reloads the whole class so its check-in state and buttons are shown
        // fresh.
        if (booked.checkedIn) refresh()
    }

    /**
     * Only ends the loading state; the class itself is not reloaded here.
     */
    internal fun refreshState2() {
        loading.postValue(false)
    }

    /**
     * A failed lookup posts null, which hides the spot reservation section instead of keeping an
     * earlier spot.
     */
    internal suspend fun loadSpotReservation(visitId: VisitId, classConfiguration: ClassConfiguration) {
        val reservation = runCatching {
            spotReservationApi.findVisitSpot(visitId.value, classConfiguration.classLocation)
        }.getOrNull()
        spotReservation.postValue(reservation)
    }

    /**
     * Sends the event queued by the last loadClass and clears it, so it is tracked at most once.
     */
    internal fun sendPendingTrackingEvent() {
        pendingTrackingEvent?.let { AnalyticsTracker.track(it) }
        pendingTrackingEvent = null
    }

    /**
     * A class with no pick-a-spot configuration sends the view event here and stops; otherwise
     * updateSyreNix gets the status mediator, this view model, the configuration and the class.
     */
    private suspend fun loadSyreNix(classEntity: ClassEntity) {
        val configuration = classConfigurationOf(classEntity) ?: run {
            sendPendingTrackingEvent()
            return
        }
        updateSyreNix(syreNixStatus, this, configuration, classEntity)
    }

    private fun isSyreNix(): Boolean = syreNixStatus.value is SyreNixStatus.Available

    /**
     * Fitmetrix counts only when the loaded settings say Enabled; before the settings load it is
     * treated as off.
     */
    private fun primaryButtonRes(classEntity: ClassEntity): Int {
        val fitmetrix = bookingStateLiveData.value?.fitmetrixSettings is FitmetrixSettings.Enabled
        return classEntity.getPrimaryButtonRes(isLoggedIn.value == true, isSyreNix(), canCheckIn(classEntity), fitmetrix, false)
    }

    /**
     * Only a booked, not yet checked-in class that has not finished can check in: Booked with
     * checkedIn false and isFinished false gives true, and any other state gives false.
     */
    private fun canCheckIn(classEntity: ClassEntity): Boolean {
        val booked = classEntity.bookabilityState as? BookabilityState.Booked ?: return false
        return !booked.checkedIn && !classEntity.isFinished
    }

    // region actions

    /**
     * The book button. With the cart flow on (the screen hands on its current user), a bookable class opens the
     * booking options first, where the client picks who books (themself, a family member or a guest).
     */
    fun onSecondAction() {
        // With no class loaded the tap is ignored.
        val classEntity = classDetailLiveData.value ?: return
        val user = currentUser
        val state = classEntity.bookabilityState
        // The booking options open only when the screen has handed in a user, the user is signed
        // in and the class is Bookable or BookablePaymentRequired; every other case goes straight
        // to book.
        if (user != null && isLoggedIn.value == true && (state is BookabilityState.Bookable || state is BookabilityState.BookablePaymentRequired)) {
            // The options open for the current user before any attendee is picked; bookSelected
            // later finishes the booking.
            showBookingOptions(BookingOptionsState.UserOptions(user, false, null, false))
            viewModelScope.launch { cartSteps.emit(CartStep.BookingOptions) }
        } else {
            book(classEntity)
        }
    }

    /** Books, picks a spot, buys, joins the waitlist, checks in or joins the livestream. */
    private fun book(classEntity: ClassEntity) {
        // The order of the branches matters: sign-in is checked first, and a booked livestream
        // must come before the plain Booked branch because both match a Booked state.
        val state = classEntity.bookabilityState
        when {
            // Signed-out users are only asked to sign in; nothing is booked.
            isLoggedIn.value != true -> actions.value = ClassDetailAction.Booking.LoginRequired
            state is BookabilityState.Booked && classEntity.contentFormat is Livestream.LivestreamLorrenor -> openLivestream(classEntity)
            // Tapping the primary button of a booked class that is not a livestream checks the
            // visit in.
            state is BookabilityState.Booked -> checkIn(state.visitId)
            state is BookabilityState.BookablePaymentRequired -> actions.value = ClassDetailAction.Booking.BuyServices(classEntity)
            // These states send the add-client request with isWaitlist true, which posts
            // Waitlisted on success.
            state is BookabilityState.Disabled || state is BookabilityState.Past || state is BookabilityState.Loading -> addClient(classEntity, true)
            // Any state not listed, such as Waitlisted or Full, leaves the tap without effect.
            state is BookabilityState.Bookable -> {
                val fitmetrix = bookingStateLiveData.value?.fitmetrixSettings
                val syreNix = syreNixStatus.value
                when {
                    // Fitmetrix takes precedence over pick-a-spot. The template is filled in order
                    // with the class type id, the class id and an empty string.
                    fitmetrix is FitmetrixSettings.Enabled -> actions.value = ClassDetailAction.Booking.Fitmetrix(
                        FitmetrixData(Uri.parse(fitmetrix.integrationUrlTemplate.format(classEntity.classTypeId, classEntity.id, "")))
                    )
                    // The pick-a-spot screen holds the spot for the client it is handed first.
                    syreNix is SyreNixStatus.Available -> classConfigurationOf(classEntity)?.let {
                        viewModelScope.launch {
                            // Falls back to an empty client id when none is selected.
                            val clientId = getSelectedSubscriberClientId()?.value.orEmpty()
                            actions.value = ClassDetailAction.SyreNix.Show(it, clientId, classEntity.capacity.toString(), false)
                        }
                    }
                    else -> addClient(classEntity, false)
                }
            }
        }
    }

    /** The other button above it: cancel the booking, leave the waitlist, or book multiple (the recurring sign-up). */
    fun onFirstAction() {
        // Kept as an entry point the layout can bind; it routes through onEvent like any other
        // event.
        onEvent(ClassDetailEvent.ActionClicked)
    }

    fun onEvent(event: ClassDetailEvent) {
        when (event) {
            ClassDetailEvent.ActionClicked -> {
                // With no class loaded the event is ignored.
                val classEntity = classDetailLiveData.value ?: return
                when (classEntity.bookabilityState) {
                    is BookabilityState.Waitlisted -> actions.value = ClassDetailAction.Booking.LeaveWaitlist
                    is BookabilityState.Booked -> viewModelScope.launch {
                        // A failed cancellation-policy lookup falls back to UNKNOWN, which lands
                        // in the else branch and asks for a normal cancel.
                        val cancellation = runCatching { cancellationStateResult(this@ClassDetailViewModel, classEntity) }
                            .getOrDefault(VisitCancellationState.UNKNOWN)
                        when (cancellation) {
                            // A late cancel gets its own confirmation because the studio's
                            // late-cancel policy applies.
                            VisitCancellationState.LATE_CANCELLABLE -> actions.postValue(ClassDetailAction.Booking.LateCancel)
                            // A class that has started, or cannot be cancelled in the consumer
                            // app, gives the studio's phone number instead of a cancel action.
                            VisitCancellationState.CLASS_HAS_STARTED_OR_CANNOT_CANCEL_IN_CONSUMER_MODE ->
                                errorEvents.postValue(ClassDetailError.NotCancellable(studioPhoneNumber))
                            else -> actions.postValue(ClassDetailAction.Booking.Cancel)
                        }
                    }
                    is BookabilityState.Bookable, is BookabilityState.BookablePaymentRequired ->
                        actions.value = ClassDetailAction.Booking.ClassInfo(classEntity)
                    else -> Unit
                }
            }
        }
    }

    fun onSignedIn() {
        // Setting this before refresh lets the reloaded class compute both button labels as signed
        // in.
        isLoggedIn.value = true
        refresh()
    }

    fun onPurchaseCancelled() {
        // Reloads the class, since the cancelled purchase may still have changed its bookability.
        refresh()
    }

    fun onSwitchAndBookShown() {
        // Asks the header to dismiss itself so the switch-and-book prompt is not covered.
        classHeaderViewModel.requestDismiss()
    }

    fun onCustomTabNavigation(classId: Long, siteId: Long, startDateTime: String?) {
        // The Fitmetrix tab was closed: the class may have been booked there.
        loadClass(siteId, classId, isEnrollment)
    }

    fun onSpotReserved(spotNumber: String?) {
        // The spot is recorded before either branch, so a later Booked action can carry it.
        val classEntity = classDetailLiveData.value ?: return
        pendingBooking.spotNumber = spotNumber
        if (classEntity.bookabilityState is BookabilityState.Booked) {
            // An existing booking has only changed its spot: the change is announced and the class
            // reloaded instead of booking again.
            spotNumber?.let { actions.value = ClassDetailAction.SyreNix.SpotChanged(it) }
            refresh()
        } else {
            // A new booking goes through the normal add-client path with the picked spot already
            // recorded.
            addClient(classEntity, false)
        }
    }

    fun leaveWaitlist() {
        // Cancels with the waitlist id of a Waitlisted class and posts LeftWaitlist on success.
        cancel(isWaitlist = true)
    }

    fun cancelBooking(isLateCancel: Boolean, guestCancelParam: GuestCancelParam? = null) {
        // Only the Guest subtype is passed on; any other param, or none, cancels the selected
        // user's own booking.
        cancel(isWaitlist = false, guest = guestCancelParam as? GuestCancelParam.Guest)
    }

    fun onBookingCompleted() {
        // Both parts are cleared so the next booking starts without a leftover id or spot.
        pendingBooking.id = null
        pendingBooking.spotNumber = null
    }

    fun clearBookingResult() {
        actions.clearValue()
    }

    fun clearError() {
        errorEvents.clearValue()
    }

    fun trackBooking(source: String?, isGuestBooking: Boolean) {
        // Falls back to the screen's origin when no source is given.
        AnalyticsTracker.track(ClassBooked(source ?: origin, classId, isGuestBooking))
    }

    /**
     * siteId and classId are the stored values (0 before any load); Uri.Builder encodes the query
     * values, so names with spaces or symbols stay in one parameter.
     */
    fun buildClassLink(userName: String, primaryColor: String, secondaryColor: String): String =
        Uri.Builder()
            .scheme("https")
            .authority("clients.example")
            .appendPath("classes")
            .appendQueryParameter("siteId", siteId.toString())
            .appendQueryParameter("classId", classId.toString())
            .appendQueryParameter("sharedBy", userName)
            .appendQueryParameter("primaryColor", primaryColor)
            .appendQueryParameter("secondaryColor", secondaryColor)
            .build()
            .toString()

    /**
     * The long link is built right away; the flow is cold, so shortening runs again each time it
     * is collected.
     */
    fun shortenedClassLink(userName: String, primaryColor: String, secondaryColor: String): Flow<String> {
        val link = buildClassLink(userName, primaryColor, secondaryColor)
        return kotlinx.coroutines.flow.flow {
            // Skips null values and takes the first real one; any failure, or a flow that ends
            // with none, leaves the long link as the result.
            val short = runCatching { shortenLink(ShortLinkRequest(link)).filterNotNull().first() }.getOrNull()
            emit(short ?: link)
        }
    }

    /**
     * A class named Yoga gives the name, a line break, then the link.
     */
    fun buildShareMessage(link: String): String = "$className\n$link"

    /** Loads the class again for the signed-in (or switched) user; the booking goes through the same calls. */
    fun loadCart(userId: Any?, classId: Long, locationId: Long, siteId: Long, classInstanceId: Long) {
        // Only reloads the class with the given ids and the stored enrollment flag.
        loadClass(siteId, classId, isEnrollment)
    }

    fun onCurrentUserChanged(user: UserIdentityState, dropInAvailable: Boolean?) {
        // The first user handed in does not refresh; only a switch to a different userId reloads
        // the class for that user.
        val previous = currentUser
        currentUser = user
        if (previous != null && previous.userId != user.userId) refresh()
    }

    fun refreshProfileCheck() {
        // Clears the last check so profileCheck emits null until a new result is set.
        profileCheckState.value = null
    }

    /** Goes on with the booking that a profile or card step held up. */
    fun resumeBooking() {
        // Runs the book button's path again, so the booking options or the direct booking are
        // chosen again from the current class and user.
        onSecondAction()
    }

    fun onLocationResult(result: LocationResult) {
        // Stored for the location-gated check-in.
        locationCheckIn.location = result
    }

    fun setGuestBookings(items: List<GuestBookingItem>) {
        guestBookingItems.value = items
    }

    /**
     * A UserOptions state also fills userBookingOptions with its user and drop-in flag; other
     * states leave that value as it was.
     */
    fun showBookingOptions(state: BookingOptionsState) {
        bookingOptions.value = state
        if (state is BookingOptionsState.UserOptions) {
            userBookingOptions.value = UserBookingOptions(state.user, state.isDropIn)
        }
    }

    fun showUserSelection(users: List<UserIdentityState>, guestName: String?) {
        // Shows the user picker with the users and any typed guest name.
        bookingOptions.value = BookingOptionsState.Content(users, guestName)
    }

    fun dismissBookingOptions() {
        // Both the options state and the user's options are cleared together so the sheet and its
        // content close as one.
        bookingOptions.value = BookingOptionsState.Hidden
        userBookingOptions.value = null
    }

    /** Books the class for the attendee picked in the booking options: a named guest, else the selected user. */
    fun bookSelected(region: String) {
        // Read before dismissing; dismissBookingOptions does not clear selectedGuest, so the guest
        // stays selected until clearGuestSelection runs.
        val guest = selectedGuest
        dismissBookingOptions()
        val classEntity = classDetailLiveData.value ?: return
        // A named guest is booked through a cart; without one the selected user books along the
        // normal book path.
        if (guest != null) bookGuest(classEntity, guest.name) else book(classEntity)
    }

    fun selectPricingOption(event: PricingOptionClickEvent, region: String) {
        // Only an open UserOptions state records the pricing option; in any other state the click
        // is ignored.
        val options = bookingOptions.value as? BookingOptionsState.UserOptions ?: return
        bookingOptions.value = options.copy(pricingOptionId = event.id)
    }

    fun selectAttendee(id: String, type: GuestType) {
        selectedAttendee = id to type
    }

    fun setGuestName(name: String) {
        selectedGuest = SelectedGuest(name)
    }

    /** Books a guest: the booking options open for the named guest. */
    fun addGuest(name: String) {
        // The name is kept so bookSelected books this guest after the options are confirmed.
        setGuestName(name)
        actions.value = ClassDetailAction.Booking.GuestBookingOptions
    }

    fun clearGuestSelection() {
        selectedGuest = null
        selectedAttendee = null
    }

    /** Whether the selected user's booking of the class can be cancelled. */
    fun isCancellable(userId: String): Boolean =
        currentUser?.userId?.toString() == userId && classDetailLiveData.value?.bookabilityState is BookabilityState.Booked

    /** The bookings of the class [user] may cancel: their own when the class is booked. */
    fun cancellableBookings(user: UserIdentityState? = currentUser): List<GuestBooking>? {
        // Returns null when there is no user or the class is not booked.
        if (user == null || classDetailLiveData.value?.bookabilityState !is BookabilityState.Booked) return null
        return listOf(GuestBooking(user, Attendee.Member(0L), CancellabilityStatus.EARLY_CANCELLABLE))
    }
    // endregion

    /** The booked class's cancel section, calendar and guest bookings. */
    inner class BookingDetails {
        /**
         * Fired when add to calendar is tapped without the calendar permission.
         */
        val calendarPermissionRequest: LiveData<Unit> = ClearableSingleLiveEvent()
        val cancellationConfirmation: LiveData<String?> = MutableLiveData(null)
        val cancellationResult: LiveData<String?> = MutableLiveData(null)
        /**
         * A booked class that is not past gives isCancelBooking true and isShowCancelButton true;
         * a waitlisted past class gives isCancelWaitlist true with the button hidden.
         */
        val cancelSection: LiveData<CancelSection> = classDetailLiveData.map {
            CancelSection(
                isCancelBooking = it.bookabilityState is BookabilityState.Booked,
                isCancelWaitlist = it.bookabilityState is BookabilityState.Waitlisted,
                isPaidServiceCancel = false,
                isShowCancelButton = !it.isPast,
            )
        }
        val guestBookingsResult: LiveData<GuestBookingsResult> = MutableLiveData()
        /** The device's calendars to pick the one to add the class to. */
        val calendars: LiveData<List<DeviceCalendar>> = ClearableSingleLiveEvent()

        /** Without the calendar permission it is asked for first; with it, the calendars are offered. */
        fun onAddToCalendarClicked() {
            // The header loads the device's calendars and the callback fires them as a one-shot
            // list for the picker.
            if (!calendarPermissionGranted) (calendarPermissionRequest as ClearableSingleLiveEvent<Unit>).value = Unit
            else classHeaderViewModel.loadCalendars { (calendars as ClearableSingleLiveEvent<List<DeviceCalendar>>).value = it }
        }

        /**
         * Two or more items count as multiple bookings; an unset result counts as 0.
         */
        fun hasMultipleBookings(): Boolean = (guestBookingsResult.value?.items?.size ?: 0) > 1

        /**
         * False while the result is unset or holds no guest attendee.
         */
        fun isGuestBooking(): Boolean = guestBookingsResult.value?.items?.any { it.attendee is Attendee.Guest } == true

        fun addToCalendar(calendarId: Long, onResult: (Outcome<List<Long>>) -> Unit) {
            // With no class loaded nothing is added and onResult is never called.
            val classEntity = classDetailLiveData.value ?: return
            viewModelScope.launch {
                onResult(
                    try {
                        // Adds only this class, tagged with the current user's first name when one
                        // is known; failures come back as Outcome.Failure instead of throwing.
                        Outcome.Success(addClassesToCalendar(CalendarClassesParam(calendarId, listOf(classEntity), currentUser?.firstName)))
                    } catch (e: Exception) {
                        Outcome.Failure(e)
                    }
                )
            }
        }
    }

    /** What the client must buy to book: the purchase screen opens when it is asked for. */
    class PurchaseOptions {
        val purchaseRequested: LiveData<Unit> = ClearableSingleLiveEvent()
        val bookability: LiveData<BookingEligibility?> = MutableLiveData(null)
    }

    /** Picking a spot in a pick-a-spot class. */
    inner class SpotPicker {
        /**
         * A one-shot request to open pick-a-spot for a spot change.
         */
        val syreNixRequests: LiveData<ClassDetailAction.SyreNix.Show> = ClearableSingleLiveEvent()

        fun setSelectingSpot(selecting: Boolean) {
            val classEntity = classDetailLiveData.value ?: return
            // Only a switch into selecting opens the picker; turning selection off, or having no
            // class loaded, does nothing.
            if (!selecting) return
            classConfigurationOf(classEntity)?.let {
                (syreNixRequests as ClearableSingleLiveEvent).value =
                    ClassDetailAction.SyreNix.Show(it, "", classEntity.capacity.toString(), true)
            }
        }
    }

    class RefreshState {
        val reloadRequested: LiveData<Boolean> = ClearableSingleLiveEvent()
    }

    /** Location-gated check-in: the device's last location and whether it is outside the studio's radius. */
    class LocationCheckIn {
        /**
         * Set by onLocationResult with the device's last location result.
         */
        var location: LocationResult? = null
        val outOfRadiusState: LiveData<OutOfRadiusState> = MutableLiveData()

        /**
         * Follows the development flag, so the gated check-in is on only where that flag is
         * enabled.
         */
        fun isEnabled(): Boolean = DevelopmentFlags.LOCATION_GATED_CONSUMER_CHECK_IN.isEnabled()
    }

    /** The studio the class is at, which the client switches to before booking. */
    inner class LocationSwitcher {
        /**
         * Mapped from the loaded class, so it stays unset until a class is loaded.
         */
        val locationName: LiveData<String?> = classDetailLiveData.map { it.location.name }
    }

    private fun addClient(classEntity: ClassEntity, isWaitlist: Boolean) {
        viewModelScope.launch {
            try {
                // The pending id is set before the request so loadClassEntity can tell that a
                // booking is in flight.
                pendingBooking.id = classEntity.id.toString()
                // isWaitlist picks the waitlist request; the result says which action to post.
                addClientToClass(AddClientToClassParam(classEntity.id, isWaitlist))
                actions.postValue(
                    if (isWaitlist) ClassDetailAction.Booking.Waitlisted(classEntity)
                    else ClassDetailAction.Booking.Booked(classEntity, !calendarPermissionGranted, pendingBooking.spotNumber)
                )
            } catch (e: Exception) {
                // A failed request clears the pending id and shows the exception's message, which
                // may be null.
                pendingBooking.id = null
                errorEvents.postValue(ClassDetailError.Message(message = e.message))
            }
        }
    }

    /** A guest has no account: the class goes into a cart attached to the guest, which is checked out at once. */
    private fun bookGuest(classEntity: ClassEntity, name: String) {
        // Runs on the IO dispatcher, so results go out through postValue.
        viewModelScope.launch(Dispatchers.IO) {
            // The cart is attached to the typed guest name, the stored site and the class's
            // location and id.
            val cart = dalroNoCartService.initializeCart(
                CartRequest2.DalroNoInitializeClassCart(name, siteId.toLong(), classEntity.location.locationId, classEntity.id, guestType = GuestType.GUEST)
            )
            // Checkout runs only when the cart started without an error; an error from either step
            // becomes AddClientFailed.
            val result = if (cart is CheckoutEvent.Error) cart else dalroNoCartService.runCheckout(CheckoutRequest.DalroNoCheckoutRequest())
            if (result is CheckoutEvent.Error) errorEvents.postValue(ClassDetailError.AddClientFailed)
            else actions.postValue(ClassDetailAction.Booking.Booked(classEntity, !calendarPermissionGranted, attendeeName = name))
        }
    }

    /** Cancels the selected user's booking or waitlist spot, or, given a [guest], that guest's booking (by its booking id). */
    private fun cancel(isWaitlist: Boolean, guest: GuestCancelParam.Guest? = null) {
        // With no class loaded there is nothing to cancel.
        val classEntity = classDetailLiveData.value ?: return
        // The id comes from the class state: a Booked class gives its visit id and a Waitlisted
        // class its waitlist id; any other state returns before the progress flag is set.
        val visitId = when (val state = classEntity.bookabilityState) {
            is BookabilityState.Booked -> state.visitId
            is BookabilityState.Waitlisted -> state.waitlistId
            else -> return
        }
        // Set on the caller's thread so the screen shows progress before the request starts.
        cancellationInProgress.value = true
        viewModelScope.launch {
            try {
                // A guest booking is cancelled by its guest id; otherwise the stored site, the
                // visit or waitlist id and the waitlist flag are sent.
                cancelClass(
                    guest?.let { CancelClassParam.DalroNoCancelClassParam(it.guestId) }
                        ?: CancelClassParam.ConnectCancelClassParam(siteId.toString(), visitId, isWaitlist)
                ).collect()
                // Posted only after the cancel flow completes without throwing.
                actions.postValue(if (isWaitlist) ClassDetailAction.Booking.LeftWaitlist else ClassDetailAction.Booking.Cancelled)
            } catch (e: Exception) {
                errorEvents.postValue(ClassDetailError.CancelFailed)
            } finally {
                // Runs on success and failure alike, so the progress flag never stays on.
                cancellationInProgress.postValue(false)
            }
        }
    }

    private fun checkIn(visitId: Long) {
        viewModelScope.launch {
            try {
                // A successful check-in reloads the class so its checked-in state and buttons
                // show; a failure keeps the exception in CheckInFailed.
                checkInToVisit(this@ClassDetailViewModel, siteId, visitId)
                refresh()
            } catch (e: Exception) {
                errorEvents.postValue(ClassDetailError.CheckInFailed(e))
            }
        }
    }

    private fun openLivestream(classEntity: ClassEntity) {
        // book calls this only after the contentFormat check, so the cast matches.
        val livestream = classEntity.contentFormat as Livestream.LivestreamLorrenor
        actions.value = when {
            // Checked first, so a blank URL gives TooEarly even for a past class; only a class
            // with a URL that is neither before its cutoff nor past opens the stream.
            classEntity.isBeforeCutoff || livestream.livestreamUrl.isBlank() -> ClassDetailAction.Livestream.TooEarly
            classEntity.isPast -> ClassDetailAction.Livestream.Ended
            else -> ClassDetailAction.Livestream.Open(Uri.parse(livestream.livestreamUrl))
        }
    }

    /**
     * Waitlisting is allowed in the configuration only when the class state is Disabled.
     */
    private fun classConfigurationOf(classEntity: ClassEntity): ClassConfiguration? =
        classEntity.toClassConfiguration(canWaitlist = classEntity.bookabilityState is BookabilityState.Disabled, readOnly = false)

    /**
     * Only these five states carry a count; any other state counts as 0 spaces.
     */
    private fun remainingSpaces(state: BookabilityState): Int = when (state) {
        is BookabilityState.Bookable -> state.remainingSpaces
        is BookabilityState.BookablePaymentRequired -> state.remainingSpaces
        is BookabilityState.Waitlisted -> state.remainingSpaces
        is BookabilityState.Booked -> state.remainingSpaces
        is BookabilityState.Full -> state.remainingSpaces
        else -> 0
    }

    /** The booking in flight: its class id until the booked class is loaded, and any picked spot. */
    internal class PendingBooking(var id: String? = null, var spotNumber: String? = null)

    /** Shows why the class could not be loaded. */
    internal class SchedulerHelper(private val messages: ErrorMessageViewModel) {
        /**
         * Shows the network error message.
         */
        fun showNoConnection() = messages.showNetworkError()
        /**
         * Shows the given empty view content in the error message view.
         */
        fun showEmptyView(data: EmptyViewData) = messages.showMessage(data)
    }

    /** The studio the class is at, as the title shows it. */
    internal class ClassSiteViewModel(private val title: ClassTitleViewModel) {
        /**
         * Passes the class's location to the title view.
         */
        fun setClassEntity(classEntity: ClassEntity) = title.submitEntity(classEntity.location)
    }

    /** The location the attendee books at. */
    internal class AttendeeViewModel {
        val location = MutableLiveData<ClassLocation2>()
        /**
         * Uses postValue, so it can be called off the main thread.
         */
        fun setLocation(location: ClassLocation2) = this.location.postValue(location)
    }

    /** Hands the loaded class to the description and booking status views. */
    internal class ClassHelper(
        private val description: ClassDescriptionViewModel,
        private val bookingStatus: BookingStatusViewModel,
    ) {
        /**
         * Both views get the same class; they are set one after the other with no check between
         * them.
         */
        fun setClassEntity(classEntity: ClassEntity) {
            description.submitClassEntity(classEntity)
            bookingStatus.submitEntity(classEntity)
        }
    }

    private class ClassViewed(origin: String?, classId: Long) : AnalyticsEvent {
        /**
         * Fixed when the object is made: an origin of null and class 42 give origin=null
         * classId=42 in the tag.
         */
        override val tag: String = "class_details_viewed origin=$origin classId=$classId"
    }

    private class ClassBooked(source: String?, classId: Long, isGuestBooking: Boolean) : AnalyticsEvent {
        /**
         * The source passed in is already the origin fallback from trackBooking; the guest flag is
         * added at the end.
         */
        override val tag: String = "class_booked source=$source classId=$classId guest=$isGuestBooking"
    }
}
