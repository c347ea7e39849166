package params

import app.loadstate.LoadState
import kotlinx.coroutines.CoroutineScope

/**
 * A category screen's request: the category id, the page size, and where the load states of the
 * first page and of later pages go.
 */
data class VideoPagedList(
    val categoryId: String,
    val limit: Int,
    val onCategoryStateChanged: (LoadState) -> Unit,
    val onReloadStateChanged: (LoadState) -> Unit,
    val scope: CoroutineScope,
)
