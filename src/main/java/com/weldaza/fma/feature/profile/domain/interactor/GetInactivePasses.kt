/*
 * Builds a flow of a user's passes, each wrapped as an available pass marked not active. It first
 * resolves the selected identity's user id and the user's site ids. It then queries PassRepository
 * for all passes across those sites and maps every result list. With no sites or no user id, it
 * emits one empty list.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import androidx.compose.runtime.internal.StabilityInferred
import com.weldaza.fma.core.domain.PassesSortOrderEntity
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.profile.presentation.PassAvailability
import app.datasource.FetchPolicy
import app.datasource.PassRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import app.params5.GetPassesParam
import params.PassesQuery

@StabilityInferred(parameters = 0)
class GetInactivePasses(
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val userPassesRepository: PassRepository,
    private val getUserSiteIds: GetUserSiteIds,
) : FlowUseCase<GetPassesParam?, List<PassAvailability>> {

    override fun invoke(param: GetPassesParam?): Flow<List<PassAvailability.Available>> {
        return flow {
            val identityUserId = getSelectedIdentityUserId()
            val siteIds = getUserSiteIds()

            // Sites are checked before the user id, so an empty site list yields an empty list
            // even when a user is selected; neither empty case calls the repository.
            if (siteIds.isEmpty()) {
                emit(emptyList())
            } else if (identityUserId != null) {
                // The query starts at offset 0, has no active-only filter and sorts by payment
                // date with the flag false.
                val query =
                    PassesQuery(
                        userId = identityUserId,
                        siteIds = siteIds,
                        firstResult = 0,
                        activeOnly = false,
                        maxResults = Int.MAX_VALUE, // Retrieve all inactive passes for a user
                        sortOrder = listOf(Pair(PassesSortOrderEntity.PAYMENT_DATE, false)),
                    )

                // emitAll forwards every list the repository flow produces, so this flow keeps
                // emitting as long as that one does.
                emitAll(
                    userPassesRepository.findPasses(
                        findPassesParam = query,
                        source = if (param?.forceRefresh == true) FetchPolicy.Cached else null
                    ).map { passes ->
                        passes.map { pass ->
                            PassAvailability.Available(
                                active = false,
                                passEntity = pass
                            )
                        }
                    }
                )

            } else {
                emit(emptyList())
            }
        }
    }

    companion object
}
