/*
 * Loads the subscriber client profile for the primary user at the currently selected location. The
 * result is ProfileState.Unavailable when there is no primary identity id or when the profile
 * lookup returns null. The identity id, the selected subscriber id and a refresh flag derived from
 * the fetch policy go into a single request.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.datasource.FetchPolicy
import app.params4.SubscriberClientProfileParam
import app.profile.ProfileState
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId

class GetPrimarySubscriberClientProfile(
    private val getSubscriberClientProfile: GetSubscriberClientProfile,
    private val getPrimaryUserIdentityInfo: GetPrimaryUserIdentityInfo,
    private val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId,
) : UseCase<FetchPolicy, ProfileState> {
    override suspend fun invoke(param: FetchPolicy?): ProfileState {
        val identityUserId = getPrimaryUserIdentityInfo()
            .let { primaryUserInfo ->
                primaryUserInfo?.id
            }
            ?: return ProfileState.Unavailable

        // forceRefresh is true only when the policy equals FetchPolicy.Cached, so a null policy or
        // any other value gives false.
        return getSelectedLocationSubscriberId.getSubscriberId()
            .let { subscriberId ->
                SubscriberClientProfileParam(
                    identityUserId = identityUserId,
                    siteId = subscriberId,
                    forceRefresh = param == FetchPolicy.Cached
                )
            }
            .let { getSubscriberClientProfile(it) }
            ?: ProfileState.Unavailable

    }
}
