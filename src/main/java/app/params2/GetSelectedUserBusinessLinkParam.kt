package app.params2

import com.weldaza.fma.core.domain.NumericValue

/**
 * Parameters for getting the selected user business link
 */
data class GetSelectedUserBusinessLinkParam(
    val forceRefresh: Boolean = false,
    val siteId: NumericValue? = null
)
