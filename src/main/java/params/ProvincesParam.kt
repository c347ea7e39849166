package params

import com.weldaza.fma.core.domain.Country
import com.weldaza.fma.core.domain.ProvincesSortOrderEntity
import com.weldaza.fma.core.domain.Region

/**
 * The country whose provinces are listed and how they are sorted; by name, ascending, by default.
 */
data class ProvincesParam(
    val country: Country,
    val sortOrder: List<Pair<ProvincesSortOrderEntity, Boolean>> = listOf(ProvincesSortOrderEntity.NAME to true)
) {
    /** The order fetched provinces are sorted in before they are stored; null keeps their order. */
    fun comparator(): Comparator<Region>? = sortOrder
        .map { (key, ascending) ->
            val byKey: Comparator<Region> = when (key) {
                ProvincesSortOrderEntity.ID -> compareBy { it.id }
                ProvincesSortOrderEntity.NAME -> compareBy { it.name }
            }
            if (ascending) byKey else byKey.reversed()
        }
        .reduceOrNull { first, second -> first.then(second) }
}
