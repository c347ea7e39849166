package params

import com.weldaza.fma.core.domain.PurchaseHistorySortOrderEntity
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import java.util.Date

/**
 * Whose purchases at which site, between which dates, which page of them and in which order.
 */
data class PurchaseHistoryRequest(
    val identityUserId: IdentityUserId,
    val siteId: String,
    val startDate: Date,
    val endDate: Date,
    val page: Int,
    val pageSize: Int,
    val sortOrder: List<Pair<PurchaseHistorySortOrderEntity, Boolean>>
)
