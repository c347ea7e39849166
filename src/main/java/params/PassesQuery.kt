package params

import com.weldaza.fma.core.domain.PassesSortOrderEntity
import com.weldaza.fma.core.domain.SiteId
import com.weldaza.fma.feature.authentication.domain.IdentityUserId

/**
 * Whose passes to find, at which sites, active or not, which page of them and in which order.
 */
data class PassesQuery(
    val userId: IdentityUserId,
    val siteIds: Set<SiteId>,
    val firstResult: Int,
    val activeOnly: Boolean,
    val maxResults: Int,
    val sortOrder: List<Pair<PassesSortOrderEntity, Boolean>>
)
