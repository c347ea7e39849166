/*
 * Reports whether the subscriber of the selected location has a consumer identity, by looking up
 * its subscriber info with the id as a string and no second argument.
 */
package com.weldaza.fma.feature.familyaccounts.domain.interactor

import androidx.compose.runtime.internal.StabilityInferred
import app.datasource.SubscriberInfoRepository
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId

@StabilityInferred(parameters = 1)
class GetHasConsumerIdentity(
    private val subscriberInfoRepository: SubscriberInfoRepository,
    private val getSiteId: GetSelectedLocationSubscriberId,
) : SuspendUseCase<Unit, Boolean> {

    override suspend fun invoke(param: Unit?): Boolean {
        // Get the current subscriber ID from selected location
        val subscriberId = getSiteId.getSubscriberId()

        val consumerIdentity = subscriberInfoRepository.getSubscriberInfo(
            subscriberId.toString(), null
        )

        // A null subscriber info result is reported as false.
        return consumerIdentity?.hasConsumerIdentity ?: false
    }
}
