/*
 * Builds one studio's video list: it maps the clip source and each video, sorts by the first
 * criterion of the sort order, keeps only the given studio's videos and returns at most five.
 * Sorting runs on all videos before filtering, so the filter keeps the sorted order.
 */
package video.mapping2

import com.galrelor.videoplayer.domain.VideoSortEntity
import app.video.SortOrder
import app.video.VideoList
import videodata.StudioCategoryWithVideos

fun StudioCategoryWithVideos.toVideoList(
    studioId: Long,
    sortOrder: Pair<SortOrder, Boolean>
): VideoList {
    val clip = clipSource.toClip()
    val mapped = videos.map { it.toVideo() }
    // Only the first sort criterion is applied
    val sorted = sortOrder.first.criteria.firstOrNull()?.let { criterion ->
        if (criterion.second) {
            // When the criterion's flag is true, the videos sort ascending by the chosen field;
            // for example, popularities 3, 1, 2 become 1, 2, 3.
            mapped.sortedWith(compareBy {
                when (criterion.first) {
                    VideoSortEntity.CREATED -> it.createdDate
                    VideoSortEntity.MODIFIED -> it.modifiedDate
                    VideoSortEntity.POPULARITY -> it.popularity
                }
            })
        } else {
            // When the flag is false, the videos sort descending, so popularities 3, 1, 2 become
            // 3, 2, 1.
            mapped.sortedWith(compareByDescending {
                when (criterion.first) {
                    VideoSortEntity.CREATED -> it.createdDate
                    VideoSortEntity.MODIFIED -> it.modifiedDate
                    VideoSortEntity.POPULARITY -> it.popularity
                }
            })
        }
    } ?: mapped
    // If there are no criteria, the videos keep their source order.
    val videos = sorted.filter { it.studioId == studioId }
    // take(5) returns fewer when fewer than five videos match, and an empty list when none match.
    return VideoList(clip, videos.take(5))
}
