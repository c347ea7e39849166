package app.video

/**
 * A category of the studio's video library and its display name.
 */
data class VideoCategory(
    val category: CategoryVideoQuery,
    val name: String,
)
