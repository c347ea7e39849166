package params

import com.weldaza.fma.core.domain.WapLocationSortOrderEntity

/**
 * Encapsulation container for the owner whose locations we list, how many to return and their
 * sort order.
 */
data class LocationQuery(
    val ownerId: Int,
    val pageSize: Int = Int.MAX_VALUE,
    val sortOrder: List<Pair<WapLocationSortOrderEntity, Boolean>> = emptyList()
)
