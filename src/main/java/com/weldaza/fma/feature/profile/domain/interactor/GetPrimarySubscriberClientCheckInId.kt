/*
 * Looks up the primary user's business link and, when one is present, requests the check-in id for
 * that link's client id. When there is no link, or its businessLink is null, the result is null
 * and the check-in lookup is never called.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.params4.CheckInIdRequest
import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetPrimaryUserBusinessLink

class GetPrimarySubscriberClientCheckInId(
    private val getSubscriberClientCheckInId: GetSubscriberClientCheckInId,
    private val getPrimaryUserBusinessLink: GetPrimaryUserBusinessLink
) : UseCase<Unit, SubscriberClientCheckInId?> {
    /**
     * The parameter is ignored, and only the primary user's link decides what is looked up.
     */
    override suspend fun invoke(param: Unit?): SubscriberClientCheckInId? {
        val businessLink = getPrimaryUserBusinessLink.invoke()
            ?.businessLink
            ?: return null

        return getSubscriberClientCheckInId(
            CheckInIdRequest(
                clientId = businessLink.clientId
            )
        )
    }
}
