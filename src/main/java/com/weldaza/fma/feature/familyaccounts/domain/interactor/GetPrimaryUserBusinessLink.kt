/*
 * Pairs the primary user's identity info with that user's business link at the selected location's
 * subscriber id. The primary user is fetched first. Only when one exists are the subscriber id and
 * business link looked up.
 */
package com.weldaza.fma.feature.familyaccounts.domain.interactor

import androidx.compose.runtime.internal.StabilityInferred
import app.params2.GetUserBusinessLinkParam
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimaryUserIdentityInfo

@StabilityInferred(parameters = 0)
class GetPrimaryUserBusinessLink(
    private val getUserBusinessLink: GetUserBusinessLink,
    private val getPrimaryUserIdentityInfo: GetPrimaryUserIdentityInfo,
    private val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId,
) : SuspendUseCase<Unit, UserBusinessLinkResult?> {
    override suspend fun invoke(param: Unit?): UserBusinessLinkResult? {
        // With no primary user the result is null, and neither the subscriber id nor the business
        // link is requested.
        val primaryUser = getPrimaryUserIdentityInfo() ?: return null

        return UserBusinessLinkResult(
            identityInfo = primaryUser,
            businessLink = getUserBusinessLink(
                GetUserBusinessLinkParam(
                    userId = primaryUser.id,
                    siteId = getSelectedLocationSubscriberId.getSubscriberId(),
                ),
            )
        )
    }
}
