package params

import app.loadstate.LoadState
import kotlinx.coroutines.CoroutineScope

/**
 * The video library's request: the scope its loads run in and where the first and later load
 * states go.
 */
data class GetVideoCollectionPagedListParam(
    val scope: CoroutineScope,
    val onInitialLoadState: (LoadState) -> Unit,
    val onEndLoadState: (LoadState) -> Unit,
)
