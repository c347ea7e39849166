/*
 * Maps a cached video state to a playback state and keeps the video id. Only in-progress videos
 * also keep their progress seconds.
 */
package video.mapping2

import com.galrelor.videoplayer.data.cache.entities.CachedVideoState
import app.video.VideoState

internal fun CachedVideoState.toPlaybackState(): VideoState {
    // With no else branch, this when expression must cover every State value to compile.
    return when (state) {
        CachedVideoState.State.UNWATCHED -> VideoState.Unwatched(videoId)
        CachedVideoState.State.IN_PROGRESS -> VideoState.InProgress(videoId, progressSeconds)
        CachedVideoState.State.COMPLETED -> VideoState.Completed(videoId)
    }
}
