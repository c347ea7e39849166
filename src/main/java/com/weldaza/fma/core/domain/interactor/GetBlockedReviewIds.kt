/*
 * Looks up the selected gym's site and location ids and returns the review ids that the
 * abuse-report repository lists as blocked there. The Unit param is ignored.
 */
package com.weldaza.fma.core.domain.interactor

import app.datasource.AbuseReportRepository
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo

class GetBlockedReviewIds(
    private val abuseReportRepository: AbuseReportRepository,
    private val getSelectedGymInfo: GetSelectedGymInfo
) : SuspendUseCase<Unit, List<Long>> {
    override suspend operator fun invoke(param: Unit?): List<Long> {
        val gymInfo = getSelectedGymInfo.loadGymInfo()
        return abuseReportRepository.getBlockedReviewIds(gymInfo.siteId, gymInfo.locationId)
    }
}
