package requestparams

import com.weldaza.fma.core.domain.WapLocationSortOrderEntity

/**
 * Encapsulation container for the number of locations to return and sort order of the locations.
 */
@ConsistentCopyVisibility
data class GetWapLocationsParam internal constructor(
    val pageSize: Int? = null,
    val sortOrder: List<Pair<WapLocationSortOrderEntity, Boolean>> = emptyList()
)
