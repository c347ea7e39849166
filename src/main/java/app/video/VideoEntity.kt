/*
 * Holds one video's catalog data: identity, owning studio, timestamps, playback and thumbnail
 * links, frame size, and its category and difficulty.
 */
package app.video

import java.util.Date

/**
 * As a data class, equality and copy cover every listed field; only thumbnailUrl may be null.
 */
data class VideoEntity(
    val videoId: String,
    val studioId: Long,
    val title: String,
    val description: String,
    val created: Date,
    val lastModified: Date,
    val popularity: Int,
    val durationSeconds: Long,
    val playbackUrl: String,
    val thumbnailUrl: String?,
    val rotation: String,
    val width: Int,
    val height: Int,
    val aspectRatio: Float,
    val instructor: String,
    val category: CategoryVideoQuery,
    val difficulty: DifficultyRange
)
