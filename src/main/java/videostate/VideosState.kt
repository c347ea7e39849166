package videostate

import app.video.VideoEntity

/** The newest videos of the video tab as they load. */
sealed class VideosState {
    object Unauthenticated : VideosState()
    object Loading : VideosState()
    object Empty : VideosState()
    data class Loaded(val videos: List<VideoEntity>) : VideosState()
    data class Paywall(val error: Throwable) : VideosState()
    data class Error(val error: Throwable) : VideosState()
}
