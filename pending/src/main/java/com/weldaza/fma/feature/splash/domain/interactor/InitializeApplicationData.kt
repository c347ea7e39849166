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

class InitializeApplicationData {

    /**
     * Wraps the auth check in a `coroutineScope` so the nested [launch] for logout-event
     * collection uses the function's structured scope. Launch body is cancelled explicitly when
     * the auth check completes.
     */
    private suspend fun checkUserAuthScoped(
        retryAfterAuthFailure: Boolean,
        apiUserState: Step.ActiveStep.SelectedLocationState,
    ): Step = coroutineScope {
        var logoutEvent: Logout? = null
        var logoutJob: Job? = null
        // Check for user refresh token first
        val userAction: UserAction = maybeRefreshToken(!retryAfterAuthFailure)
        try {
            when (userAction) {
                UserAction.Show ->
                    return@coroutineScope Step.ActiveStep.UserAuthState(
                        userAction = userAction,
                        primaryUser = null,
                        apiUserState = apiUserState,
                    )
                // Logout events are collected only on the ShowMessage path, since Show and Dismiss
                // return first.
                UserAction.ShowMessage -> logoutJob = launch {
                    userLogoutReportingService.userLogoutEvents().collect {
                        logoutEvent = it
                    }
                }
                UserAction.Dismiss ->
                    return@coroutineScope Step.Complete(IdentityState.Pending, apiUserState)
            }

            val primaryConnectUserProfile = getPrimaryConnectUserProfile(
                GetPrimaryConnectUserProfileParam(relatedUserProfilesEnabled = false),
            )

            // Execute the use case.
            val primaryUser = getPrimaryUserIdentityInfo.execute()

            // A null primaryUser also counts as a mismatch and purges user data.
            if (primaryConnectUserProfile.identityUserId != primaryUser?.userId) {
                logoutUser.purgeUserData()
            }

            // Check related user identity
            val connectUserProfile = getPrimaryConnectUserProfile(
                GetPrimaryConnectUserProfileParam(relatedUserProfilesEnabled = true),
            )
            storeLegacyInfo(connectUserProfile)

            getRelatedUserIdentityInfo.loadRelatedUserIdentityInfo(fetchPolicy = FetchPolicy.Cached)

            return@coroutineScope Step.ActiveStep.UserAuthState(
                userAction = userAction,
                primaryUser = primaryUser,
                apiUserState = apiUserState,
            )
        } catch (exception: IOException) {
            // An IOException that follows a logout event is reported as Pending rather than Error.
            if (logoutEvent != null) {
                return@coroutineScope Step.Complete(IdentityState.Pending, apiUserState)
            }
            return@coroutineScope Step.Complete(
                IdentityState.Error(exception),
                apiUserState,
            )
        } catch (exception: HttpException) {
            // Only 401 and 403 lead to the retry path; every other HTTP code becomes an Error.
            if (exception.code != 403 && exception.code != 401) {
                return@coroutineScope Step.Complete(IdentityState.Error(exception), apiUserState)
            }

            // The retry runs only once, because the nested call passes false. A second 401 or 403
            // then ends as Pending instead of recursing again.
            if (!retryAfterAuthFailure) {
                return@coroutineScope Step.Complete(IdentityState.Pending, apiUserState)
            }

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
            // coroutineScope waits for its children, so the collector is cancelled here on every
            // exit path. Otherwise the scope would keep waiting while collection runs.
            logoutJob?.cancel()
        }
    }

}
