/*
 * Converts a VideoState into its cached row form, keeping the video id and mapping each state to
 * the matching cached enum.
 */
package video.mapping

import app.video.VideoState
import com.galrelor.videoplayer.data.cache.entities.CachedVideoState

object CachedVideoStateMapper {
    /**
     * Only InProgress keeps its progress. Unwatched and Completed both store zero seconds, so the
     * state enum alone tells them apart.
     */
    fun VideoState.toCachedState() = when (this) {
        is VideoState.InProgress -> CachedVideoState(
            videoId = videoId,
            state = CachedVideoState.State.IN_PROGRESS,
            progressSeconds = progress
        )

        is VideoState.Unwatched -> CachedVideoState(
            videoId = videoId,
            state = CachedVideoState.State.UNWATCHED,
            progressSeconds = 0
        )

        is VideoState.Completed -> CachedVideoState(
            videoId = videoId,
            state = CachedVideoState.State.COMPLETED,
            progressSeconds = 0)
    }
}
