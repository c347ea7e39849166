/*
 * Looks up the check-in id for the currently selected subscriber client, and returns null without
 * a lookup when no client is selected.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.params4.CheckInIdRequest
import com.weldaza.fma.core.domain.GetWithParam
import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId

class GetSelectedSubscriberClientCheckInId(
    private val checkInIdInteractor: GetSubscriberClientCheckInId,
    private val selectedClientIdInteractor: GetSelectedSubscriberClientId
) : GetWithParam<Unit, SubscriberClientCheckInId?> {

    /**
     * The Unit parameter is ignored, and only the current selection drives the request.
     */
    override suspend operator fun invoke(param: Unit?): SubscriberClientCheckInId? =
        selectedClientIdInteractor()?.let {
            checkInIdInteractor(CheckInIdRequest(it))
        }
}
