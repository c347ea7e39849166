/*
 * Loads a connect-user profile by identity id, either as a flow or in one suspending call. Both
 * paths rewrite the photo URL from the gym settings: blank when photos are hidden, the profile's
 * own URL when it is present, otherwise the client profile photo. forceRefresh maps to
 * FetchPolicy.Cached, and null is passed otherwise.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.datasource.ConnectUserProfileRepository
import app.datasource.FetchPolicy
import app.params5.GetConnectUserProfileParam
import com.weldaza.fma.core.data.cache.exception.DataNotFoundException
import com.weldaza.fma.core.domain.ConnectUserProfile
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.feature.profile.domain.GetClientProfilePhoto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetConnectUserProfile(
    private val getGymSettings: GetGymSettings,
    private val getClientProfilePhoto: GetClientProfilePhoto,
    private val connectUserProfileRepository: ConnectUserProfileRepository
) : FlowUseCase<GetConnectUserProfileParam, ConnectUserProfile> {

    override operator fun invoke(param: GetConnectUserProfileParam?): Flow<ConnectUserProfile> {
        // A null param throws before any flow is built, so the error surfaces at the call rather
        // than on collection.
        if (param == null) throw DataNotFoundException("Missing param")
        return connectUserProfileRepository.getConnectUserProfile(
            param.identityUserId,
            source = if (param.forceRefresh) FetchPolicy.Cached else null
        )
            .map { userProfile ->
                val settings = getGymSettings.fetchSettings()
                // fetchSettings is called again for each emitted profile.
                val photoUrl = when {
                    !settings.showUserPhoto -> ""
                    userProfile.photoUrl.isNotEmpty() -> userProfile.photoUrl
                    else -> getClientProfilePhoto().toString()
                }
                userProfile.copy(photoUrl = photoUrl)
            }
    }

    /**
     * Unlike invoke, a missing profile here throws IllegalStateException via error, not
     * DataNotFoundException.
     */
    suspend fun asSuspending(param: GetConnectUserProfileParam): ConnectUserProfile {
        val connectUserProfile =
            connectUserProfileRepository.getConnectUserProfileSuspend(
                param.identityUserId,
                source = if (param.forceRefresh) FetchPolicy.Cached else null
            ) ?: error(
                "No User Available"
            )

        val settings = getGymSettings.fetchSettings()

        // Example: with showUserPhoto false the URL is empty even if the profile has one. With it
        // true and an empty profile URL, the client photo's string form is used.
        val photoUrl = when {
            !settings.showUserPhoto -> ""
            connectUserProfile.photoUrl.isNotEmpty() -> connectUserProfile.photoUrl
            else -> getClientProfilePhoto().toString()
        }
        return connectUserProfile.copy(photoUrl = photoUrl)
    }
}
