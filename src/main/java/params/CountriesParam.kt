package params

import com.weldaza.fma.core.domain.CountriesSortOrderEntity

/**
 * How the country list is sorted; by name, ascending, unless told otherwise.
 */
data class CountriesParam(
    val sortOrder: List<Pair<CountriesSortOrderEntity, Boolean>> = listOf(CountriesSortOrderEntity.NAME to true)
)
