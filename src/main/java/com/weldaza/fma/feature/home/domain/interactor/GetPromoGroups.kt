/*
 * Loads the selected gym's info and returns its promo groups ordered by ascending sortOrder.
 */
package com.weldaza.fma.feature.home.domain.interactor

import androidx.compose.runtime.internal.StabilityInferred
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.core.domain.WapPromoGroupEntity
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo

@StabilityInferred(parameters = 1)
class GetPromoGroups(
    private val getSelectedGymInfo: GetSelectedGymInfo
) : UseCase<Unit, List<WapPromoGroupEntity>> {
    override suspend fun invoke(param: Unit?): List<WapPromoGroupEntity> {
        return getSelectedGymInfo.loadGymInfo()
            .promos
            .sortedWith(PromoGroupComparator())
    }

    class PromoGroupComparator : Comparator<WapPromoGroupEntity> {
        override fun compare(o1: WapPromoGroupEntity, o2: WapPromoGroupEntity): Int {
            // sortedWith is stable, so groups with equal sortOrder keep loadGymInfo's order. For
            // example, sortOrders 2, 1, 2 come out as 1, 2, 2, with the two 2s unchanged.
            return compareValues(o1.sortOrder, o2.sortOrder)
        }
    }
}
