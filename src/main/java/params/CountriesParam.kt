package params

import com.weldaza.fma.core.domain.CountriesSortOrderEntity
import com.weldaza.fma.core.domain.Country

/**
 * How the country list is sorted; by name, ascending, unless told otherwise.
 */
data class CountriesParam(
    val sortOrder: List<Pair<CountriesSortOrderEntity, Boolean>> = listOf(CountriesSortOrderEntity.NAME to true)
) {
    /** The order fetched countries are sorted in before they are stored; null keeps their order. */
    fun comparator(): Comparator<Country>? = sortOrder
        .map { (key, ascending) ->
            val byKey: Comparator<Country> = when (key) {
                CountriesSortOrderEntity.ID -> compareBy { it.id }
                CountriesSortOrderEntity.NAME -> compareBy { it.name }
            }
            if (ascending) byKey else byKey.reversed()
        }
        .reduceOrNull { first, second -> first.then(second) }
}
