/*
 * Saves an edited subscriber client profile for the selected connect user and location, then
 * returns the profile state as loaded again. It first reads the current profile with forceRefresh.
 * When that state is Available, the edit is built on the existing client profile; when it is
 * Unavailable, the edit is built on the connect user profile; any other state throws. A missing
 * input or connect profile is thrown as an exception rather than returned as a state.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.datasource.SubscriberClientProfileRepository
import app.params4.SubscriberClientProfileParam
import app.profile.ProfileState
import app.profile.mapper.fromClientProfile
import app.profile.mapper.fromConnectUser
import com.weldaza.fma.core.data.cache.exception.DataNotFoundException
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState

class UpdateSubscriberClientProfile(
    private val subscriberClientProfileRepository: SubscriberClientProfileRepository,
    private val getSelectedConnectUserProfile: GetSelectedConnectUserProfile,
    private val getSubscriberId: GetSelectedLocationSubscriberId,
    private val getSubscriberClientProfile: GetSubscriberClientProfile
) : SuspendUseCase<SubscriberClientProfileEditorState?, ProfileState> {

    override suspend fun invoke(param: SubscriberClientProfileEditorState?): ProfileState {
        // Null input counts as a caller error and throws before any profile is loaded.
        param ?: throw IllegalArgumentException()
        val connectUserProfile = getSelectedConnectUserProfile.loadUserProfile()
            ?: throw DataNotFoundException("A connect profile must be configured before adding a subscriber user")
        val subscriberId = getSubscriberId.getSubscriberId()
        val currentProfileState = getSubscriberClientProfile(
            SubscriberClientProfileParam(
                identityUserId = connectUserProfile.identityUserId,
                siteId = subscriberId,
                forceRefresh = true
            )
        )
        // The edit state is mapped onto the existing client profile, or onto the connect user
        // profile when this site has none, with subscriberId as the site in both cases.
        val profile = when (currentProfileState) {
            is ProfileState.Available -> {
                param.fromClientProfile(
                    fromClientProfile = currentProfileState.profile,
                    siteId = subscriberId
                )
            }

            is ProfileState.Unavailable -> {
                param.fromConnectUser(
                    fromConnectUser = connectUserProfile,
                    siteId = subscriberId
                )
            }

            else -> throw DataNotFoundException("A profile must be configured before adding a subscriber user")
        }
        // An exception from the save propagates and skips the refetch below.
        subscriberClientProfileRepository.updateSubscriberClientProfile(profile)
        // This refetches with forceRefresh = true so the caller gets the state after the
        // save, not the one read above.
        return getSubscriberClientProfile(
            SubscriberClientProfileParam(
                identityUserId = connectUserProfile.identityUserId,
                siteId = subscriberId,
                forceRefresh = true
            )
        )
    }

}
