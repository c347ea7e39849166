package com.weldaza.fma.feature.familyaccounts.domain.interactor

import androidx.compose.runtime.internal.StabilityInferred
import app.datasource.FetchPolicy
import app.datasource.RelatedUserIdentityInfoRepository
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.profile.domain.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Interactor use case for fetching related family member identity information.
 */
@StabilityInferred(parameters = 0)
class GetRelatedUserIdentityInfo(
    private val relatedUserIdentityInfoRepository: RelatedUserIdentityInfoRepository
) : SuspendUseCase<FetchPolicy?, List<User.RelatedUser>> {

    /**
     * A null policy is passed through unchanged, so the repository chooses the fetch behaviour.
     */
    override suspend fun invoke(param: FetchPolicy?): List<User.RelatedUser> {
        return relatedUserIdentityInfoRepository.getRelatedUserIdentityInfo(param)
    }

    /**
     * Provides a Flow interface for the use case.
     *
     * @param param Optional policy for fetching behavior (default: null)
     * @return Flow emitting the list of related users once
     */
    fun asFlow(param: FetchPolicy? = null): Flow<List<User.RelatedUser>> = flow {
        // The flow is cold: every collector starts a new fetch. Any exception from the fetch
        // reaches the collector instead of being emitted.
        val result = invoke(param)
        emit(result)
    }
}
