/*
 * Loads the subscriber client profile for the selected identity user at the selected location.
 * When no identity user is selected, it returns ProfileState.Unavailable without reading the
 * location or calling the profile interactor.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.params4.SubscriberClientProfileParam
import com.weldaza.fma.core.domain.GetWithParam
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import app.datasource.FetchPolicy
import app.profile.ProfileState

class GetSelectedSubscriberClientProfile(
    private val clientProfileInteractor: GetSubscriberClientProfile,
    private val selectedIdentityUserId: GetSelectedIdentityUserId,
    private val selectedLocationSubscriberId: GetSelectedLocationSubscriberId
) : GetWithParam<FetchPolicy, ProfileState> {

    override suspend fun invoke(param: FetchPolicy?): ProfileState =
        selectedIdentityUserId()?.let {
            // The selected location's subscriber id becomes the request's siteId and is paired
            // with the identity user id.
            val siteId = selectedLocationSubscriberId.getSubscriberId()
            clientProfileInteractor(
                SubscriberClientProfileParam(
                    identityUserId = it,
                    siteId = siteId,
                    forceRefresh = param == FetchPolicy.Cached,
                )
            )
        } ?: ProfileState.Unavailable
}
