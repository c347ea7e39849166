package app.video

import com.galrelor.videoplayer.domain.VideoSortEntity

/**
 * How collections of videos are ordered: by the first of [criteria], each a sort key and whether it
 * ascends.
 */
sealed class SortOrder {
    data class VideoSortOption(val criteria: List<Pair<VideoSortEntity, Boolean>>) : SortOrder()
}
