package model

/**
 * One on-demand video as the video server sends it (`GET network/{studioId}/videos/{videoId}` and
 * the entries of every video list). Dates are ISO local date-times.
 */
data class UseCase(
    val id: String,
    val studioId: Long,
    val title: String? = null,
    val description: String? = null,
    val durationSeconds: Long = 0,
    val instructor: String? = null,
    val thumbnailUrl: String? = null,
    val playbackUrl: String? = null,
    val categoryIds: List<String>? = null,
    val difficultyId: String? = null,
    val status: String? = null,
    val published: String? = null,
    val plays: Int = 0,
)
