package params

import app.loadstate.LoadState
import app.video.CategoryVideoQuery
import kotlinx.coroutines.CoroutineScope

/**
 * A paged list of one category's videos: the category, the page size, the scope the loads run in
 * and where the first-page and next-page load states go.
 */
data class CategoryVideosParams(
    val query: CategoryVideoQuery,
    val pageSize: Int,
    val scope: CoroutineScope,
    val onItemAtFrontLoaded: (LoadState) -> Unit,
    val onItemAtEndLoaded: (LoadState) -> Unit,
)
