/*
 * Maps an aggregate category sort choice to a column name and direction pair: NAME sorts by
 * category_id and COUNT by count.
 */
package video.mapping

import com.galrelor.videoplayer.domain.AggregateVideoCategoriesSortEntity

internal object AggregateCategorySortMapper {
    fun AggregateVideoCategoriesSortEntity.toSortPair(isAscending: Boolean): Pair<String, Boolean> = when (this) {
        AggregateVideoCategoriesSortEntity.NAME -> "category_id" to isAscending
        AggregateVideoCategoriesSortEntity.COUNT -> "count" to isAscending
    }
}
