package app.paging

import app.video.CategoryVideoQuery
import app.video.DifficultyRange
import com.galrelor.videoplayer.domain.VideoSortEntity

/**
 * One page request of a studio's videos: the filters, the order, and where the page starts.
 */
data class VideoPage(
    val studioId: Long,
    val category: CategoryVideoQuery,
    val difficulty: DifficultyRange,
    val pageSize: Int,
    val sortOrder: List<Pair<VideoSortEntity, Boolean>>,
    val offset: Int,
) {
    /** The request of the page after this one. */
    fun next(): VideoPage = copy(offset = offset + pageSize)

    /**
     * How many videos the pages before this one hold: once the server's total is within it, every
     * page is loaded.
     */
    fun lastPage(): Int = offset
}
