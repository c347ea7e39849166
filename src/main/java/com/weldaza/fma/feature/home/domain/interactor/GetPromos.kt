/*
 * Fetches the promos of one promo group for the currently selected gym and returns them ordered by
 * ascending number. The request parameter is required, and its force-refresh flag selects the
 * fetch policy.
 */
package com.weldaza.fma.feature.home.domain.interactor

import androidx.compose.runtime.internal.StabilityInferred
import app.datasource.FetchPolicy
import app.datasource.PromoRepository
import app.refresh.GroupRefreshRequest
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymId
import com.weldaza.fma.model.Promo

@StabilityInferred(parameters = 1)
class GetPromos(
    private val getSelectedGymId: GetSelectedGymId,
    private val promoRepository: PromoRepository
) : UseCase<GroupRefreshRequest?, List<Promo>> {

    override suspend fun invoke(param: GroupRefreshRequest?): List<Promo> {
        // A null request throws IllegalArgumentException before the gym id is read or the
        // repository is called.
        val refreshRequest = param ?: throw IllegalArgumentException("Missing param")
        val promoGroupId = refreshRequest.groupId
        val currentGymId = getSelectedGymId.getGymId().toString()
        // forceRefresh true passes FetchPolicy.Cached, and false passes a null source.
        return promoRepository.getPromos2(
            groupId = promoGroupId,
            gymId = currentGymId,
            source = if (refreshRequest.forceRefresh) FetchPolicy.Cached else null
        ).sortedWith(PromoNumberComparator())
    }

    class PromoNumberComparator : Comparator<Promo> {
        override fun compare(o1: Promo, o2: Promo): Int {
            // Ascending by number. Promos with equal numbers keep the repository's order because
            // the sort is stable.
            return compareValues(o1.number, o2.number)
        }
    }
}
