package params

import com.weldaza.fma.core.domain.Country2
import com.weldaza.fma.core.domain.ProvincesSortOrderEntity

/**
 * The country whose provinces are listed and how they are sorted; by name, ascending, by default.
 */
data class ProvincesParam(
    val country: Country2,
    val sortOrder: List<Pair<ProvincesSortOrderEntity, Boolean>> = listOf(ProvincesSortOrderEntity.NAME to true)
)
