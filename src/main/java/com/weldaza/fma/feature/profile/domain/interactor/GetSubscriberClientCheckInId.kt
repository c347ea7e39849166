/*
 * Resolves a check-in id for the requested client at the selected location. A development flag
 * picks the source: the check-in repository, or the consumer profile of the current user. The site
 * id is always read first, and both paths use it.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetCurrentUserId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import profile.ConsumerProfileRepository
import app.datasource.CheckInIdRepository
import app.params4.CheckInIdRequest

class GetSubscriberClientCheckInId(
  private val checkInIdRepository: CheckInIdRepository,
  private val consumerProfileRepository: ConsumerProfileRepository,
  private val getSubscriberId: GetSelectedLocationSubscriberId,
  private val getSelectedRelatedIdentityUserId: GetCurrentUserId,
) : SuspendUseCase<CheckInIdRequest, SubscriberClientCheckInId?> {

  override suspend fun invoke(param: CheckInIdRequest?): SubscriberClientCheckInId? {
    // A null parameter or a null client id ends the lookup with null before any repository is
    // called.
    val clientId = param?.clientId ?: return null
    val siteId = getSubscriberId.getSubscriberId()

    // With the flag off, the repository result is returned unchanged, even when it is null, and
    // the profile path is skipped.
    if (!DevelopmentFlags.DALRONO_CONSUMER_PROFILE.isEnabled()) {
      return checkInIdRepository.getSubscriberClientCheckInId(clientId, siteId, null)
    }

    // The user id may be null and is passed to the profile lookup as it is.
    val userId = getSelectedRelatedIdentityUserId()?.value
    // The profile is only used when it belongs to the requested client.
    val customId = consumerProfileRepository.getConsumerProfile(siteId, userId)
      ?.takeIf { it.clientId == clientId.value }
      ?.customId
      ?: return null
    return SubscriberClientCheckInId(customId)
  }
}
