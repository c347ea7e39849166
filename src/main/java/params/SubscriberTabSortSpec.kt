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
) {
    /** The site the tabs belong to, as the repository reads it. */
    val siteId: Long get() = containingSubscriberId

    /** Whether tabs not shown in the app are listed too, as the repository reads it. */
    val includeInactive: Boolean get() = includeAvailableSubscriberTabs
}
