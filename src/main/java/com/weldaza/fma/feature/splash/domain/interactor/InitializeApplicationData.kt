/*
 * Runs the app's start-up check as a small state machine: a caller passes a Trigger, and invoke
 * walks ApiUserState, SelectedLocationState and UserAuthState until a step yields a Step.Complete
 * holding the resulting IdentityState. runStepOf runs each step, and its outcome, or an Error
 * completion when it throws, is written to the public stepState flow. That flow is both the loop's
 * shared state and what observers can watch. The two top-level performSteps extensions keep the
 * finished Complete in a Ref.ObjectRef that invoke reads at the end. Inside the user step, 401 and
 * 403 replies are retried once without a token refresh, while a session flow is collected to tell
 * sign-out failures from real network errors.
 */
package com.weldaza.fma.feature.splash.domain.interactor

import com.weldaza.fma.core.data.remote.exception.HttpException
import com.weldaza.fma.core.domain.Logout
import com.weldaza.fma.core.functional.ApiResult
import app.datasource.FetchPolicy
import identity.IdentityState
import identity.UserAction
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import app.params5.GetPrimaryConnectUserProfileParam
import java.io.IOException
import app.datasource.GymRepository
import app.datasource.SessionManager
import app.core.usecase.UnitIntegerUseCase
import app.clientstate.ClientAuthState
import com.weldaza.fma.core.domain.WapVersionStateEntity
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetRelatedUserIdentityInfo
import com.weldaza.fma.feature.location.domain.interactor.GetGymInfo
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymId
import com.weldaza.fma.feature.login.domain.interactor.RefreshAccessToken
import com.weldaza.fma.feature.login.domain.interactor.StoreLegacyInfo
import com.weldaza.fma.feature.navigation.domain.interactor.GetMasterLocationId
import com.weldaza.fma.feature.navigation.domain.interactor.SelectGym
import com.weldaza.fma.feature.profile.domain.LoginStatus
import com.weldaza.fma.feature.profile.domain.User.PrimaryUser
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimaryConnectUserProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimaryUserIdentityInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.LogoutUser
import logging.Logger2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.jvm.internal.Ref
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData.Step
import requestparams.LocationSearchParams
import requestparams.SelectGymParam

/**
 * The start-up sequence run by the splash (and again when a location is picked): check the app's
 * API user and version with the server, then the selected location, then the signed-in user.
 * Each step hands the next one its state until a [Step.Complete] gives the [IdentityState].
 */
class InitializeApplicationData internal constructor(
    private val fetchRemoteConfig: RemoteConfigFetcher,
    private val getOwnerId: UnitIntegerUseCase,
    private val gymRepository: GymRepository,
    private val getSelectedGymId: GetSelectedGymId,
    private val selectGym: SelectGym,
    private val getGymInfo: GetGymInfo,
    private val getMasterLocationId: GetMasterLocationId,
    private val getUserLoginStatus: GetUserLoginStatus,
    private val refreshAccessToken: RefreshAccessToken,
    private val userLogoutReportingService: SessionManager,
    private val getPrimaryConnectUserProfile: GetPrimaryConnectUserProfile,
    private val getPrimaryUserIdentityInfo: GetPrimaryUserIdentityInfo,
    private val logoutUser: LogoutUser,
    private val storeLegacyInfo: StoreLegacyInfo,
    private val getRelatedUserIdentityInfo: GetRelatedUserIdentityInfo,
) {

    /**
     * How a run starts; both kinds begin at the API-user check, but a picked location skips the
     * deprecated-version prompt and is selected before the user check.
     */
    sealed class Trigger {
        /** A start; [versionPromptAnswered] once the user chose to go on with a deprecated version. */
        data class FromInitialState(val versionPromptAnswered: Boolean = false) : Trigger()

        /** The user picked the location [gymId]. */
        data class WithSelectedLocation(val gymId: Long) : Trigger()
    }

    /**
     * The machine's states: an ActiveStep still has work to run, while Complete ends the loop and
     * keeps the active step it came from, or null when the API-user check ended it.
     */
    sealed class Step {
        sealed class ActiveStep : Step() {
            data class ApiUserState(val trigger: Trigger) : ActiveStep()

            data class SelectedLocationState(val trigger: Trigger) : ActiveStep()

            /**
             * Reached only after the user check passed; NavigateBack carries a null primaryUser,
             * so the Ready state then holds a null user id.
             */
            data class UserAuthState(
                val userAction: UserAction,
                val primaryUser: PrimaryUser?,
                val apiUserState: SelectedLocationState,
            ) : ActiveStep()
        }

        data class Complete(val identityState: IdentityState, val apiUserState: ActiveStep?) : Step()
    }

    /**
     * Set at the start of every invoke and after each step, so collectors see the sequence; a null
     * read stops the loop.
     */
    val stepState = MutableStateFlow<Step?>(null)

    /**
     * Each pass reads the current state: if a Complete was already stored the loop ends, otherwise
     * performSteps stores a Complete or runs the active step and writes its successor. A Complete
     * written by a step is stored on the next pass and the loop leaves on the pass after that, so
     * ApiUserState, SelectedLocationState, UserAuthState, Complete(Ready) takes five passes.
     */
    suspend operator fun invoke(trigger: Trigger): IdentityState {
        val complete = Ref.ObjectRef<Step.Complete>()
        stepState.value = Step.ActiveStep.ApiUserState(trigger)
        while (true) {
            val state = stepState.value ?: break
            if (!complete.performSteps(state)) break
            complete.performSteps(this, state)
        }
        // Idle is only a fallback for a loop that ended without storing a Complete.
        return complete.element?.identityState ?: IdentityState.Idle
    }

    /**
     * Any exception a step throws becomes an error result, which performSteps turns into Complete
     * with IdentityState.Error. The user step completes as Ready with the master location id of
     * the selected gym fetched here, so a failure of that lookup also ends as Error.
     */
    internal suspend fun runStepOf(step: Step.ActiveStep): ApiResult<Step> = try {
        ApiResult.createSuccess(
            when (step) {
                is Step.ActiveStep.ApiUserState -> checkApiUser(step.trigger)
                is Step.ActiveStep.SelectedLocationState -> checkSelectedLocation(step)
                is Step.ActiveStep.UserAuthState -> Step.Complete(
                    IdentityState.Ready(step.primaryUser?.id, primaryLocationId()),
                    step,
                )
            }
        )
    } catch (exception: Exception) {
        ApiResult.createError(exception)
    }

    /**
     * Remote config first, then the server's word on this app: a disabled API user stops here, an
     * obsolete version must be updated, a deprecated one is offered an update once.
     */
    private suspend fun checkApiUser(trigger: Trigger): Step {
        fetchRemoteConfig(Unit)
        val apiUser = gymRepository.getOwner(getOwnerId(Unit))
        // Only a FromInitialState start can still need the prompt: WithSelectedLocation(5) counts
        // as answered, FromInitialState() does not, FromInitialState(true) does.
        val promptAnswered = trigger !is Trigger.FromInitialState || trigger.versionPromptAnswered
        return when {
            // Order matters: a disabled API user wins over any version state, and obsolete wins
            // over deprecated.
            !apiUser.enabled -> Step.Complete(IdentityState.Idle, null)
            apiUser.versionState == WapVersionStateEntity.VERSION_OBSOLETE -> Step.Complete(IdentityState.Registered, null)
            apiUser.versionState == WapVersionStateEntity.VERSION_DEPRECATED && !promptAnswered ->
                Step.Complete(IdentityState.Unregistered, null)
            else -> Step.ActiveStep.SelectedLocationState(trigger)
        }
    }

    /**
     * A picked location is selected; without one the user has to pick one first.
     */
    private suspend fun checkSelectedLocation(state: Step.ActiveStep.SelectedLocationState): Step {
        if (state.trigger is Trigger.WithSelectedLocation) {
            // Selecting the picked gym may log the client out, which ends in Pending without
            // checking the user.
            val clientAuthState = selectGym(SelectGymParam(state.trigger.gymId))
            if (clientAuthState is ClientAuthState.LoggedOutAuth) {
                return Step.Complete(IdentityState.Pending, state)
            }
        } else if (getSelectedGymId.getGymId() <= 0L) {
            return Step.Complete(IdentityState.Expired, state)
        }
        // The first user check may retry once after a 401 or 403; anything it throws comes back
        // here as an error result and ends as Error.
        return when (val result = checkUserAuth(state, retryAfterAuthFailure = true)) {
            is ApiResult.ApiResultSuccess -> result.value
            is ApiResult.ApiResultError -> Step.Complete(IdentityState.Error(result.error), state)
        }
    }

    /**
     * Turns any exception from the scoped check, including one from its own retry, into an error
     * result.
     */
    private suspend fun checkUserAuth(
        apiUserState: Step.ActiveStep.SelectedLocationState,
        retryAfterAuthFailure: Boolean,
    ): ApiResult<Step> = try {
        ApiResult.createSuccess(checkUserAuthScoped(retryAfterAuthFailure, apiUserState))
    } catch (exception: Exception) {
        ApiResult.createError(exception)
    }

    /**
     * A guest goes on without a user; a signed-in user goes on with a fresh token, or has to sign in
     * again when the token can no longer be refreshed.
     */
    private suspend fun maybeRefreshToken(refreshAllowed: Boolean): UserAction = when {
        // Checked in order: not authenticated, then token still valid, then a refresh that
        // returned non-null; with refreshAllowed false a token that needs refreshing always gives
        // Dismiss.
        getUserLoginStatus(Unit) != LoginStatus.AUTHENTICATED -> UserAction.NavigateBack
        !getUserLoginStatus.isTokenRefreshNeeded() -> UserAction.ShowMessage
        refreshAllowed && refreshAccessToken(Unit) != null -> UserAction.ShowMessage
        else -> UserAction.Dismiss
    }

    /** The master location of the selected gym, which review notifications name. */
    private suspend fun primaryLocationId(): Int? {
        // Uses the stored gym id, which checkSelectedLocation has just set or checked.
        val gymInfo = getGymInfo.fetchGymInfo(getSelectedGymId.getGymId())
        return getMasterLocationId.asSuspending(LocationSearchParams(gymInfo.siteId.toInt(), gymInfo.locationId)).toInt()
    }

    /**
     * Wraps the auth check in a `coroutineScope` so the nested [launch] for logout-event
     * collection uses the function's structured scope. Launch body is cancelled explicitly when
     * the auth check completes.
     */
    private suspend fun checkUserAuthScoped(
        retryAfterAuthFailure: Boolean,
        apiUserState: Step.ActiveStep.SelectedLocationState,
    ): Step = coroutineScope {
        // Written by the launched collector and read in the IOException handler.
        var logoutEvent: Logout? = null
        var logoutJob: Job? = null
        // Check for user refresh token first
        val userAction: UserAction = maybeRefreshToken(retryAfterAuthFailure)
        try {
            when (userAction) {
                UserAction.NavigateBack ->
                    return@coroutineScope Step.ActiveStep.UserAuthState(
                        userAction = userAction,
                        primaryUser = null,
                        apiUserState = apiUserState,
                    )
                // Only a signed-in user with a usable token watches the session; any value it
                // emits is kept so a later network failure can be read as a sign-out.
                UserAction.ShowMessage -> logoutJob = launch {
                    userLogoutReportingService.observeSession().collect {
                        logoutEvent = it
                    }
                }
                UserAction.Dismiss ->
                    return@coroutineScope Step.Complete(IdentityState.Pending, apiUserState)
            }

            // The cached profile is compared with the stored identity before anything is
            // force-refreshed.
            val primaryConnectUserProfile = getPrimaryConnectUserProfile.asSuspending(
                GetPrimaryConnectUserProfileParam(forceRefresh = false),
            )

            // Execute the use case.
            val primaryUser = getPrimaryUserIdentityInfo(Unit)

            // When the stored identity's id differs from the profile's, a null stored user
            // included unless the profile id is null too, stored user data is purged before the
            // fresh profile is stored.
            if (primaryConnectUserProfile.identityUserId != primaryUser?.id) {
                logoutUser.purgeUserData()
            }

            // Check related user identity
            val connectUserProfile = getPrimaryConnectUserProfile.asSuspending(
                GetPrimaryConnectUserProfileParam(forceRefresh = true),
            )
            // Stores the force-refreshed profile, then loads related users from cache; the
            // returned UserAuthState still holds the primaryUser read before any purge.
            storeLegacyInfo(connectUserProfile)

            getRelatedUserIdentityInfo(FetchPolicy.Cached)

            return@coroutineScope Step.ActiveStep.UserAuthState(
                userAction = userAction,
                primaryUser = primaryUser,
                apiUserState = apiUserState,
            )
        } catch (exception: IOException) {
            // A network failure after a session value was seen ends in Pending instead of Error.
            if (logoutEvent != null) {
                return@coroutineScope Step.Complete(IdentityState.Pending, apiUserState)
            }
            return@coroutineScope Step.Complete(
                IdentityState.Error(exception),
                apiUserState,
            )
        } catch (exception: HttpException) {
            // Only 401 and 403 count as auth failures; any other code ends in Error.
            if (exception.code != 403 && exception.code != 401) {
                return@coroutineScope Step.Complete(IdentityState.Error(exception), apiUserState)
            }

            if (!retryAfterAuthFailure) {
                return@coroutineScope Step.Complete(IdentityState.Pending, apiUserState)
            }

            // Example: the first pass gets 401, so this retries with refresh disabled; if the
            // token still needs refreshing the retry returns Pending through Dismiss, and a second
            // 401 or 403 returns Pending through the branch above.
            val value = checkUserAuth(apiUserState, retryAfterAuthFailure = false)
            return@coroutineScope when (value) {
                is ApiResult.ApiResultError -> {
                    Step.Complete(identityState = IdentityState.Error(value.error), apiUserState = apiUserState)
                }
                is ApiResult.ApiResultSuccess -> {
                    value.value
                }
            }
        } finally {
            // coroutineScope waits for its children, so the collector must be cancelled for the
            // scope to return; this runs on every exit, including the early returns.
            logoutJob?.cancel()
        }
    }

}

    /**
     * Stores a Complete for invoke to return, or runs the active step and publishes its successor;
     * an error becomes Complete(Error) keeping the failed step as its apiUserState.
     */
    private suspend fun Ref.ObjectRef<Step.Complete>.performSteps(
        data: InitializeApplicationData,
        state: Step
    ) {
        Logger2.tag("InitializeAppData").debug("performSteps: Emitted InitState $state")

        // If the state is complete, finish flow
        if (state is Step.Complete) {
            element = state
            return
        }
        // Run the step
        when (val result = data.runStepOf(state as Step.ActiveStep)) {
            // Trigger a complete event if the request gave an error,
            // and preserve the last successful state
            is ApiResult.ApiResultError ->
                data.stepState.value =
                    Step.Complete(identityState = IdentityState.Error(result.error), apiUserState = state)

            is ApiResult.ApiResultSuccess ->
                data.stepState.value = result.value
        }
    }

    private fun Ref.ObjectRef<Step.Complete>.performSteps(
        state: Step
    ): Boolean {
        // True while no Complete has been stored, which keeps invoke's loop running; the state
        // argument is not read.
        return element == null
    }
