package params

import com.weldaza.fma.core.domain.ServiceCategorySortOrderEntity

/**
 * The site whose service categories are listed, whether to fetch them again, and their order.
 */
data class CategoryRequest(
    val siteId: Long,
    val forceRefresh: Boolean,
    val sortOrder: List<Pair<ServiceCategorySortOrderEntity, Boolean>>
)
