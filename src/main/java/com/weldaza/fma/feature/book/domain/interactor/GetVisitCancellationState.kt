/*
 * Returns the cancellation state of one visit for the selected identity user. A non-null param is
 * required. The user id must be present, and the site comes from the param or, when absent, from
 * the selected location. The repository result for that user, site and visit is mapped with
 * toCancellationState.
 */
package com.weldaza.fma.feature.book.domain.interactor

import app.booking.presentation.toCancellationState
import app.datasource.VisitRepository
import app.params3.GetVisitCancellationPolicyParam
import com.weldaza.fma.core.data.cache.exception.DataNotFoundException
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.feature.book.presentation.result.VisitCancellationState
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId

/**
 * Gets the cancellation state of a visit for the selected identity user.
 */
class GetVisitCancellationState(
    private val visitsRepository: VisitRepository,
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId
) : UseCase<GetVisitCancellationPolicyParam, VisitCancellationState> {

    /**
     * The identity user id is resolved first, so a missing id fails with DataNotFoundException
     * before the site or repository is touched.
     */
    override suspend fun invoke(param: GetVisitCancellationPolicyParam?): VisitCancellationState {
        return param?.let { safeParam ->
            val identityUserId = getSelectedIdentityUserId()
                ?: throw DataNotFoundException("Cannot get cancellation state because no identity user id was found")
            // A siteId given in the param takes precedence over the selected location's subscriber
            // id.
            val site = safeParam.siteId ?: getSelectedLocationSubscriberId.getSubscriberId()

            visitsRepository
                .cancelVisit(
                    identityUserId,
                    site,
                    safeParam.visitId
                )
                .toCancellationState()
        } ?: throw IllegalArgumentException()
    }
}
