/*
 * Wraps the content repository's observeContent as a Flow of account references.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.datasource.ContentRepository
import app.datasource.FetchPolicy
import app.params5.GetUserSitesParam
import com.weldaza.fma.core.domain.AccountReference
import com.weldaza.fma.core.domain.FlowUseCase
import kotlinx.coroutines.flow.Flow

/**
 * Returns the currently authenticated user sites
 */
class GetUserSites(
    private val userSitesRepository: ContentRepository
) : FlowUseCase<GetUserSitesParam, List<AccountReference>> {

    /**
     * Only a param with forceRefresh equal to true passes FetchPolicy.Cached. A null param, or a
     * forceRefresh that is false, passes null.
     */
    override fun invoke(param: GetUserSitesParam?): Flow<List<AccountReference>> {
        return userSitesRepository.observeContent(
            if (param?.forceRefresh == true) FetchPolicy.Cached else null
        )
    }
}
