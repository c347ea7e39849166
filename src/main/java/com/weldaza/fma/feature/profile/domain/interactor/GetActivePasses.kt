/*
 * Builds the pass availability list for the selected user. It reads the user's site ids and
 * returns a single not-available entry when there are none. Otherwise it queries the pass
 * repository and maps each emitted result to availability items.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.PassesSortOrderEntity
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.profile.presentation.PassAvailability
import app.datasource.FetchPolicy
import app.datasource.PassRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import app.params5.GetPassesParam
import params.PassesQuery

class GetActivePasses(
    private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo,
    private val userPassesRepository: PassRepository,
    private val getUserSiteIds: GetUserSiteIds,
) : FlowUseCase<GetPassesParam?, List<PassAvailability>> {

    override fun invoke(param: GetPassesParam?): Flow<List<PassAvailability>> = flow {
        val siteIds = getUserSiteIds()
        // With no site ids no query is made; the flow emits one NotAvailable item and completes.
        if (siteIds.isEmpty()) {
            emit(listOf(PassAvailability.NotAvailable(true)))
        }else{
            val selectedUserInfo = getSelectedUserIdentityInfo()

            // Requests the first page of at most 20 active passes, sorted by expiration date; a
            // missing selected user falls back to IdentityUserId.empty().
            val query = PassesQuery(
                userId = selectedUserInfo?.id ?: IdentityUserId.empty(),
                siteIds = siteIds,
                firstResult = 0,
                activeOnly = true,
                maxResults = 20,
                sortOrder = listOf(
                    PassesSortOrderEntity.EXPIRATION_DATE to true
                )
            )

            emitAll(
                userPassesRepository.findPasses(
                    query,
                    source = if (param?.forceRefresh == true) FetchPolicy.Cached else null
                ).map {
                    // An empty result becomes one NotAvailable item, so the emitted list is never
                    // empty; three passes become three Available items.
                    if (it.isEmpty()) {
                        listOf(PassAvailability.NotAvailable(true))
                    } else {
                        it.map { pass ->
                            PassAvailability.Available(true, pass)
                        }
                    }
                }
            )
        }
    }

    companion object
}
