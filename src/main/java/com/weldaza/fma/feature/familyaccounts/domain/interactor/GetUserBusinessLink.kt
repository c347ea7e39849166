package com.weldaza.fma.feature.familyaccounts.domain.interactor

import app.datasource.FamilyAccountRepository
import app.datasource.FetchPolicy
import app.params2.GetUserBusinessLinkParam
import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.familyaccounts.domain.UserBusinessLink
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo

/**
 * Returns a related account business link model for the provided [GetUserBusinessLinkParam.userId].
 *
 * If [GetUserBusinessLinkParam.siteId] is null, the current site id returned by [GetSelectedGymInfo] is used.
 * If [GetUserBusinessLinkParam.forceRefresh] is true, the [FetchPolicy.Cached] fetch policy is used.
 */
class GetUserBusinessLink(
    private val getSelectedGymInfo: GetSelectedGymInfo,
    private val userBusinessLinkRepository: FamilyAccountRepository
) : SuspendUseCase<GetUserBusinessLinkParam?, UserBusinessLink?> {

    override suspend fun invoke(param: GetUserBusinessLinkParam?): UserBusinessLink? {
        // A null param or userId returns null before gym info is loaded or the repository is
        // called.
        val userId = param?.userId ?: return null
        // Gym info is loaded only when no siteId is given. Its Long site id is wrapped as a
        // NumericValue to match the param's type.
        val siteId = param.siteId ?: NumericValue.ofLong(getSelectedGymInfo.loadGymInfo().siteId)
        val fetchPolicy = if (param.forceRefresh) FetchPolicy.Cached else null

        return userBusinessLinkRepository.getFamilyAccount(
            userId,
            siteId,
            source = fetchPolicy
        )
    }

}
