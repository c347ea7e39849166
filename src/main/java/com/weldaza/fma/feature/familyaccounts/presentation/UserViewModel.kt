/*
 * Keeps a list of identity states for the signed-in account's primary user and its related users,
 * with exactly one entry flagged as selected, and derives LiveData for screens from it. The login
 * status observed in init drives everything: an authenticated status loads the list, and any other
 * status clears it. Loading chains the primary profile, the related users, the selected location's
 * subscriber id and the subscriber client profile into a list, then combines it with the stored
 * selected related identity to mark the selection. selectUser saves a new choice, refreshes that
 * user's photo and reports analytics. Separate mediators derive a permission gate and a gated
 * first name.
 */
package com.weldaza.fma.feature.familyaccounts.presentation

import app.analytics.Analytics.ActionName
import app.analytics.Analytics.ElementId
import app.analytics.Analytics.EventName
import app.analytics.Analytics.ParamKey
import app.analytics.Analytics.Screens
import app.analytics.trackFeatureAction
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import breadcrumbs.CancelEventLabels
import breadcrumbs.RegionValue
import com.weldaza.fma.core.domain.ConnectUserProfile
import com.weldaza.fma.core.domain.formatCompactFullName
import com.weldaza.fma.core.domain.formatFullName
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.core.flags.ProductFlags
import com.weldaza.fma.core.functional.ClearableSingleLiveEvent
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetCurrentIdentityInfo
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetRelatedUserIdentityInfo
import com.weldaza.fma.feature.familyaccounts.domain.interactor.SaveRelatedUserIdentityInfo
import com.weldaza.fma.feature.familyaccounts.domain.interactor.SetSelectedConnectUserProfile
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.weldaza.fma.feature.profile.domain.LoginStatus
import com.weldaza.fma.feature.profile.domain.User
import com.weldaza.fma.feature.profile.domain.interactor.GetConnectUserProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimaryConnectUserProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimaryUserIdentityInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import app.params5.GetConnectUserProfileParam
import app.params5.GetPrimaryConnectUserProfileParam
import app.params2.SetSelectedRelatedUserIdentityInfoParam
import app.family.identity.toIdentityState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import app.params4.SubscriberClientProfileParam
import app.profile.ProfileState

/**
 * Shared view model for driving dependent account views across app. This view model exposes all
 * current users configured under a user account, and an actively selected user.
 */
class UserViewModel(
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getPrimaryConnectUserProfile: GetPrimaryConnectUserProfile,
    private val getConnectUserProfile: GetConnectUserProfile,
    private val setSelectedConnectUserProfile: SetSelectedConnectUserProfile,
    private val getRelatedUserIdentityInfo: GetRelatedUserIdentityInfo,
    private val getSelectedRelatedUserIdentityInfo: GetCurrentIdentityInfo,
    private val setSelectedRelatedUserIdentityInfo: SaveRelatedUserIdentityInfo,
    private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo,
    private val getPrimaryUserIdentityInfo: GetPrimaryUserIdentityInfo,
    private val getSubscriberClientProfile: GetSubscriberClientProfile,
    private val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId,
) : ViewModel() {
    /**
     * Guards loadAllUsers against a second load while one is running; it is reset after each
     * combined emission, when the primary profile fails, and in clearUsers.
     */
    private var allUsersRequested = false
    private var allUsersJob: Job? = null

    private val usersLiveData = MutableLiveData<List<User.RelatedUser>>()
    /**
     * Becomes true only when the related-user list is non-empty, so an account with only a primary
     * user reads false.
     */
    private val hasUsersFlag: LiveData<Boolean> = usersLiveData.map { it.containsUsers() }
    /**
     * True only when related users exist and at least one of the two carting flags is off; with
     * users present and both flags on, it is false.
     */
    private val actualCartingEnablementGate: LiveData<Boolean> = hasUsersFlag.map { cartingEnabledFlag ->
        cartingEnabledFlag && (!DevelopmentFlags.DALRONO_CARTING_CLASSES_V2.isEnabled() || !ProductFlags.DALRONO_CARTING_CLASSES.isEnabled())
    }
    private val usersState = MutableLiveData<List<UserIdentityState>>()
    val users: LiveData<List<UserIdentityState>> = usersState
    private val refreshing = MutableLiveData(false)
    private val isRefreshing: LiveData<Boolean> = refreshing
    private val canScheduleAlarm = MutableLiveData(false)
    private val hasDeniedPermission = MutableLiveData(false)
    /**
     * The local values start as "can schedule alarm" and "not denied", so the gate stays closed
     * until the alarm source delivers. Both sources start at false, so once observed the gate
     * reflects the real pair.
     */
    private val gateValue = MediatorLiveData<Boolean>().apply {
        var alarmPermissionValue = true
        var permissionDeniedValue = false
        addSource(hasDeniedPermission) { isDenied ->
            permissionDeniedValue = isDenied
            value = isGateOpen(permissionDeniedValue, alarmPermissionValue)
        }
        addSource(canScheduleAlarm) { canAlarm ->
            alarmPermissionValue = canAlarm
            value = isGateOpen(permissionDeniedValue, alarmPermissionValue)
        }
    }
    /**
     * Uses the entry flagged isSelected, falls back to the first entry, and is null for an empty
     * list.
     */
    private val selectedUser = usersState.map { it.selectedOrFirstUser() }
    private val firstUnrelatedUser = usersState.map { it.findFirstUnrelated() }

    /**
     * Emits the selected user's first name only while hasUsersFlag is true, and null otherwise.
     * Each source updates its own captured value, so an update from either side recomputes the
     * output.
     */
    private val firstNameValue = MediatorLiveData<String?>().apply {
        var cartingEnabled = false
        var selectedFirstName: String? = null
        addSource(hasUsersFlag) { cartingEnabledValue ->
            cartingEnabled = cartingEnabledValue
            value = if (cartingEnabled) selectedFirstName else null
        }
        addSource(selectedUser) { selectedUserValue ->
            selectedFirstName = selectedUserValue?.firstName
            value = if (cartingEnabled) selectedFirstName else null
        }
    }

    private val dismissEvent = ClearableSingleLiveEvent<Boolean>()

    private val userPickerRequest = ClearableSingleLiveEvent<Boolean>()
    /** True each time a screen asks for the user picker (the buy tab's title). */
    val userPickerRequested: LiveData<Boolean> = userPickerRequest

    private val errorEvent = ClearableSingleLiveEvent<Throwable>()
    private val error: LiveData<Throwable?> = errorEvent

    /**
     * Observes login status for the whole life of the view model, so logging out clears the users
     * and logging back in reloads them.
     */
    init {
        observeLoginStatus().onEach { loginStatus ->
            if (loginStatus == LoginStatus.AUTHENTICATED) {
                loadAllUsers()
            } else {
                clearUsers()
            }
        }
            .launchIn(viewModelScope)
    }

    private fun clearUsers() {
        // Cancels any load in flight before emptying state, so a late emission from the old
        // session cannot refill the list.
        allUsersJob?.cancel()
        allUsersRequested = false
        usersLiveData.setValue(emptyList())
        usersState.setValue(emptyList())
    }

    private fun loadAllUsers() {
        // A second call while a load is pending is ignored; refreshUsers depends on this.
        if (allUsersRequested) return
        allUsersRequested = true
        allUsersJob?.cancel()
        // The outer combine pairs the built user list with the stored selected related identity,
        // so a change to either one re-marks the selection.
        allUsersJob = combine(
            getPrimaryConnectUserProfile(GetPrimaryConnectUserProfileParam(forceRefresh = true))
                .catch { throwable ->
                    if (isUserLoggedIn()) {
                        // Failures are reported only while logged in, so errors caused by logging
                        // out stay silent. Clearing the flag lets a later refresh try again.
                        errorEvent.setValue(throwable)
                    }
                    allUsersRequested = false
                }
                .flatMapLatest { primaryUser: ConnectUserProfile ->
                    combine(
                        getRelatedUserIdentityInfo.asFlow()
                            .catch {
                                // A failed related-user lookup still produces a list holding only
                                // the primary user.
                                emit(emptyList<User.RelatedUser>())
                            },
                        getSelectedLocationSubscriberId(),
                    ) { users, subscriberId ->
                        Triple(primaryUser, users, subscriberId)
                    }
                }
                .flatMapLatest { (primaryUser, users, subscriberId) ->
                    getSubscriberClientProfile.asFlow(
                        SubscriberClientProfileParam(
                            identityUserId = primaryUser.identityUserId,
                            siteId = subscriberId
                        ),
                    )
                        .catch { emit(ProfileState.Unavailable) }
                        .map { profileState: ProfileState ->
                            usersLiveData.setValue(users)
                            val availableProfile = profileState as? ProfileState.Available
                            val formattedProfile = availableProfile?.profile?.subscriberClientProfile
                            buildList {
                                add(
                                    primaryUser.toIdentityState(
                                        subscriberFirstName = formattedProfile?.firstName,
                                        subscriberProfileName = formattedProfile?.formatFullName(),
                                        subscriberProfileInitials = formattedProfile?.formatCompactFullName(),
                                    ),
                                )
                                // Related users follow the primary user, so the list is never
                                // empty and its first entry is always the primary user.
                                addAll(users.map { it.toIdentityState() })
                            }
                        }
                },
            getSelectedRelatedUserIdentityInfo.identityInfo.catch { emit(null) },
        ) { list, related ->
            val selectedUserIdentityState = list.firstOrNull { userIdentityState ->
                userIdentityState.userId == related?.id
            }
            // If the stored related identity is null or not in the list, the first entry, the
            // primary user, becomes the selection. For example, stored id null gives primary
            // selected.
            val selectedUserId = selectedUserIdentityState?.userId ?: list[0].userId
            usersState.setValue(
                list.map {
                    it.copy(
                        isSelected = it.userId == selectedUserId,
                    )
                },
            )
            // Reset after the first full emission, so a later refresh can start a new load instead
            // of being ignored.
            allUsersRequested = false
        }.launchIn(viewModelScope)
    }

    /**
     * Resolves the chosen user's connect profile, stores it as the selected profile, and, when it
     * has a non-empty photo URL, copies that URL into the matching entry of usersState.
     */
    private suspend fun selectConnectUserProfile(userId: IdentityUserId?) {
        // A null id skips the lookup, so a null profile is stored and the list is left unchanged.
        val selectedConnectUser = userId?.let {
            getConnectUserProfile.asSuspending(
                GetConnectUserProfileParam(
                    identityUserId = it,
                    forceRefresh = false,
                )
            )
        }
        setSelectedConnectUserProfile(selectedConnectUser)
        val selectedConnectUserProfileImage = selectedConnectUser?.photoUrl?.takeIf { it.isNotEmpty() }
        userId?.let {
            if (selectedConnectUserProfileImage != null) {
                // Only the entry whose id matches gets the new image; every other entry is kept as
                // it is.
                usersState.value = usersState.value?.map { identity ->
                    if (identity.userId == userId) {
                        identity.copy(
                            profileImageUrl = selectedConnectUserProfileImage,
                        )
                    } else {
                        identity
                    }
                }
            }
        }
    }

    fun observeLoginStatus(): Flow<LoginStatus> = getUserLoginStatus.observeLoginStatus()
    fun isUserLoggedIn(): Boolean = getUserLoginStatus.isAuthenticated()

    /**
     * Trigger reload of eligible user processed through all its dependents.
     */
    fun refreshUsers() {
        // Does nothing if a load is already running, but the refreshing flag is still set to true;
        // only setRefreshing(false) clears it.
        loadAllUsers()
        setRefreshing(true)
    }

    fun requestUserPicker() {
        userPickerRequest.value = true
    }

    fun postDismissEvent() {
        dismissEvent.setValue(true)
    }

    /**
     * Updates selected user with User of provided user ID. Provided userId must be configured
     * under primary user included.
     */
    fun selectUser(userId: IdentityUserId?, region: String?) {
        // The refreshing flag is set before the work starts and is not cleared here.
        setRefreshing(true)
        viewModelScope.launch {
            // Picking the user who is already selected skips saving and the profile lookup, but
            // the selection is still tracked below.
            if (userId != selectedUser.value?.userId) {
                // Only related users are searched, so an id outside that list, such as the primary
                // user's, saves null as the selected related identity.
                val selectedIdentityInfo: User.RelatedUser? = usersLiveData.value?.find {
                    it.id == userId
                }
                setSelectedRelatedUserIdentityInfo.saveIdentityInfo(
                    SetSelectedRelatedUserIdentityInfoParam(selectedIdentityInfo)
                )
                selectConnectUserProfile(userId)
            }
            // A missing region is tracked as "not-defined".
            trackUserSelection(
                RegionValue(region ?: "not-defined"),
                CancelEventLabels.selected
            )
        }

    }

    /**
     * Tracks a user selection event from UI.
     * @param region region value of selection UI
     * @param status status value of selection UI
     */
    fun trackUserSelection(region: String, status: String) {
        // The member count comes from users, which includes the primary user, so an account with
        // two related users reports three.
        trackFeatureAction(
            name = EventName.selectFamilyMember,
            feature = ElementId.familyAccounts,
            region = region,
            screen = Screens.familyAccounts.screen,
            action = ActionName.select,
            status = status,
            additionalAttributes = mapOf(
                ParamKey.numberOfFamilyMembers to (users.value?.size ?: 0),
                ParamKey.isDependent to (selectedUser.value?.isRelated ?: false)
            )
        )
    }

    fun setCanScheduleAlarm(canScheduleAlarm: Boolean) {
        this.canScheduleAlarm.value = canScheduleAlarm
    }

    fun setHasDeniedPermission(hasDeniedPermission: Boolean) {
        this.hasDeniedPermission.value = hasDeniedPermission
    }

    fun setRefreshing(refresh: Boolean) {
        refreshing.setValue(refresh)
    }

    /**
     * The first entry that is not related.
     */
    fun firstUnrelatedUserLiveData(): LiveData<UserIdentityState?> = firstUnrelatedUser
    fun hasUsersLiveData(): LiveData<Boolean> = hasUsersFlag
    /**
     * Reads the interactor synchronously instead of the LiveData state, so the value can be read
     * before any list has loaded.
     */
    fun primaryUserEmail(): String? = getPrimaryUserIdentityInfo()?.email
    fun isRefreshingLiveData(): LiveData<Boolean> = isRefreshing
    fun dismissEventLiveData(): LiveData<Boolean?> = dismissEvent
    fun selectedUserEmail(): String? = getSelectedUserIdentityInfo()?.email
    /**
     * Like the email, it is read from the interactor and not from usersState, so it may differ
     * from selectedUserLiveData until the saved choice has been reloaded.
     */
    fun selectedUserId(): IdentityUserId? = getSelectedUserIdentityInfo()?.id
    fun selectedUserLiveData(): LiveData<UserIdentityState?> = selectedUser

    // region the class detail screen's names
    val currentUser: LiveData<UserIdentityState?> get() = selectedUser
    /**
     * Exposes the same first-unrelated entry used by firstUnrelatedUserLiveData under this
     * screen's name.
     */
    val primaryUser: LiveData<UserIdentityState?> get() = firstUnrelatedUser
    val currentUserId: IdentityUserId? get() = selectedUserId()
    private val bookingUpdated = MutableLiveData(false)
    /** Set once the open class was booked, waitlisted or cancelled; read by the screens that list bookings. */
    val isBookingUpdated: LiveData<Boolean> = bookingUpdated
    /** Whether the selected user may drop in without booking; no setting here gives it. */
    val dropInAvailable: LiveData<Boolean> = MutableLiveData(false)
    private val addFamilyMemberRequest = ClearableSingleLiveEvent<Boolean>()
    val addFamilyMemberRequested: LiveData<Boolean> = addFamilyMemberRequest

    /**
     * Delegates to selectUser, so refreshing, saving and tracking all behave the same.
     */
    fun switchUser(userId: IdentityUserId, region: String) = selectUser(userId, region)

    fun setBookingUpdated(updated: Boolean) {
        bookingUpdated.value = updated
    }
    // endregion
    fun selectedUserFirstNameLiveData() : MediatorLiveData<String?> = firstNameValue
    /**
     * Exposes the mutable mediator type, though callers are only expected to observe it.
     */
    fun gateLiveData(): MediatorLiveData<Boolean> = gateValue
    fun cartingEnabledLiveData(): LiveData<Boolean> = actualCartingEnablementGate
    fun errorLiveData(): LiveData<Throwable?> = error
    fun usersStateLiveData(): LiveData<List<UserIdentityState>> = users

    // Gate is open only for a logged in user with the check-in flag on, no denied permission and no alarm scheduling.
    private fun isGateOpen(isDenied: Boolean, canScheduleAlarm: Boolean) =
        (
            DevelopmentFlags.LOCATION_GATED_CONSUMER_CHECK_IN.isEnabled() &&
                getUserLoginStatus.isAuthenticated() && !isDenied && !canScheduleAlarm
            )
}

/**
 * A null list counts as having no users.
 */
private fun List<User.RelatedUser>?.containsUsers(): Boolean =
    this?.run { isNotEmpty() } ?: false

private fun List<UserIdentityState>.findFirstUnrelated(): UserIdentityState? =
    firstOrNull { !it.isRelated }

private fun List<UserIdentityState>.selectedOrFirstUser(): UserIdentityState? =
    this.ifEmpty { return null }.firstOrNull { it.isSelected } ?: this[0]
