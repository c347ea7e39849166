package com.weldaza.fma.feature.book.domain.interactor

import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import app.datasource.DalroNoRepository
import app.datasource.CoreLocationRepository

/**
 * UseCase to determine if billing information is required for the currently selected location.
 *
 * When [DevelopmentFlags.DALRONO_BILLING_INFO_REQUIRED] is enabled, the subscriber id from
 * [GetSelectedLocationSubscriberId] is checked with [DalroNoRepository]. Otherwise, [CoreLocationRepository] is used.
 */
class GetIsBillingInfoRequired(
    private val coreLocationRepository: CoreLocationRepository,
    private val dalroNoRepository: DalroNoRepository,
    private val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId,
) : UseCase<Unit, Boolean> {
    /**
     * The flag is read on every call, so toggling it changes the source without recreating this
     * use case.
     */
    override suspend fun invoke(param: Unit?): Boolean =
        if (DevelopmentFlags.DALRONO_BILLING_INFO_REQUIRED.isEnabled()) {
            // The subscriber id is fetched only on the DalroNo path.
            val subscriberId = getSelectedLocationSubscriberId.getSubscriberId().rawValue
            dalroNoRepository.getBillingInfoRequired(subscriberId)
        } else {
            // This path passes no location argument.
            coreLocationRepository.isBillingInfoRequired()
        }
}
