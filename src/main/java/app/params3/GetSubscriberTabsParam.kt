/*
 * Carries a refresh flag, false by default, and sort keys each paired with a Boolean; the default
 * is the single pair SORT_ORDER to true.
 */
package app.params3

import com.weldaza.fma.core.domain.SubscriberTabSortOrderEntity

data class GetSubscriberTabsParam(
    val refresh: Boolean = false,
    val sortOrder: List<Pair<SubscriberTabSortOrderEntity, Boolean>> = listOf(SubscriberTabSortOrderEntity.SORT_ORDER to true)
)
