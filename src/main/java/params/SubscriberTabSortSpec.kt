package params

import com.weldaza.fma.core.domain.SubscriberTabSortOrderEntity

/**
 * The subscriber whose schedule tabs are listed, whether the available tabs are included, and their
 * order.
 */
data class SubscriberTabSortSpec(
    val containingSubscriberId: Long,
    val includeAvailableSubscriberTabs: Boolean,
    val sortOrder: List<Pair<SubscriberTabSortOrderEntity, Boolean>>
)
