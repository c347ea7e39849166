/*
 * Files an abuse report on a review. It sends the rating to the repository together with the
 * selected gym's site and location IDs, the owner ID and the primary user's ID, name and email.
 */
package com.weldaza.fma.core.domain.interactor

import com.weldaza.fma.core.domain.LoadResult
import com.weldaza.fma.core.domain.RatingEntity
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimaryUserIdentityInfo
import app.datasource.AbuseReportRepository
import app.core.usecase.UnitIntegerUseCase

class ReportReviewAbuse(
    private val abuseReportRepository: AbuseReportRepository,
    private val getSelectedGymInfo: GetSelectedGymInfo,
    private val getPrimaryUserIdentityInfo: GetPrimaryUserIdentityInfo,
    private val getOwnerId: UnitIntegerUseCase,
) : SuspendUseCase<RatingEntity?, LoadResult?> {
    override suspend fun invoke(model: RatingEntity?): LoadResult {
        // A null rating is rejected before any lookup runs.
        if (model == null) {
            throw IllegalArgumentException("Missing param")
        }
        val selectedGym = getSelectedGymInfo.loadGymInfo()
        val userIdentity = getPrimaryUserIdentityInfo()
            ?: throw IllegalStateException("Missing user info")
        // A null repository result throws with the same message as a missing identity, so only the
        // stack trace tells the two failures apart.
        return abuseReportRepository.reportReview(
            siteId = selectedGym.siteId,
            locationId = selectedGym.locationId,
            ownerId = getOwnerId(),
            userId = userIdentity.id.value,
            firstName = userIdentity.firstName,
            lastName = userIdentity.lastName,
            email = userIdentity.email,
            review = model,
        ) ?: throw IllegalStateException("Missing user info")
    }
}
