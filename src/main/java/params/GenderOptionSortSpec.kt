package params

/**
 * Which of a site's gender options to list.
 */
data class GenderOptionSortSpec(
    val siteId: Int,
    val showInactive: Boolean,
    val showSystemOnly: Boolean,
    val staffId: List<Long>,
    val locale: String? = null,
    val sortBy: String? = null,
    val sortDirection: String? = null,
)
