package app.video

/**
 * One row of the video library: a category and the first videos in it.
 */
data class VideoList(
    val header: VideoCategory,
    val videos: List<VideoEntity>,
)
