/*
 * Maps a video sort choice to an ordering expression and direction. The two date columns are
 * wrapped in datetime() so they compare as dates.
 */
package video.mapping

import com.galrelor.videoplayer.domain.VideoSortEntity

internal object VideoSortMapper {
    fun VideoSortEntity.toSortPair(ascending: Boolean) : Pair<String, Boolean> = when (this) {
        VideoSortEntity.CREATED -> "datetime(created)" to ascending
        VideoSortEntity.MODIFIED -> "datetime(last_modified)" to ascending
        VideoSortEntity.POPULARITY -> "popularity" to ascending
    }
}
