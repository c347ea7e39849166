/*
 * Pairs the selected user identity with that user's business link. It looks up the selected
 * identity, passes its id, the optional site id and the refresh flag to GetUserBusinessLink, and
 * wraps both in a UserBusinessLinkResult.
 */
package com.weldaza.fma.feature.familyaccounts.domain.interactor

import app.params2.GetSelectedUserBusinessLinkParam
import app.params2.GetUserBusinessLinkParam
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo

/**
 * Loads the business link for the currently selected user identity.
 */
class GetSelectedUserBusinessLink(
    private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo,
    private val getUserBusinessLink: GetUserBusinessLink
) : SuspendUseCase<GetSelectedUserBusinessLinkParam?, UserBusinessLinkResult?> {
    /**
     * A null param is accepted: siteId then stays null and forceRefresh falls back to false.
     */
    override suspend fun invoke(param: GetSelectedUserBusinessLinkParam?): UserBusinessLinkResult? {
        // With no selected identity, the link is never looked up and the whole result is null. A
        // missing link still yields a result, with businessLink set to null.
        val selectedUser = getSelectedUserIdentityInfo() ?: return null
        return UserBusinessLinkResult(
            identityInfo = selectedUser,
            businessLink = getUserBusinessLink(
                GetUserBusinessLinkParam(
                    userId = selectedUser.id,
                    siteId = param?.siteId,
                    forceRefresh = param?.forceRefresh ?: false
                )
            )
        )
    }
}
