package app.params2

import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.feature.authentication.domain.IdentityUserId

/**
 * Parameters for getting a user business link
 */
data class GetUserBusinessLinkParam(
    val userId: IdentityUserId?,
    val siteId: NumericValue? = null,
    val forceRefresh: Boolean = false
)
