/*
 * Maps a SortOrder to a column and direction pair. The VideoSortOption case sorts by category_id.
 */
package video.mapping

import app.video.SortOrder

internal object CategorySortMapper {
    fun SortOrder.toSortPair(ascending: Boolean): Pair<String, Boolean> =
        when (this) {
            is SortOrder.VideoSortOption -> "category_id" to ascending
        }
}
