package entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached video of a studio. Dates are ISO local date-times as the server sends them; a video is
 * filed under its first category.
 */
@Entity(tableName = "videos")
data class Video(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "studio_id") val studioId: Long,
    val title: String,
    val description: String,
    val created: String,
    @ColumnInfo(name = "last_modified") val lastModified: String,
    val popularity: Int,
    @ColumnInfo(name = "duration_seconds") val durationSeconds: Long,
    @ColumnInfo(name = "playback_url") val playbackUrl: String,
    @ColumnInfo(name = "thumbnail_url") val thumbnailUrl: String?,
    val instructor: String,
    @ColumnInfo(name = "category_id") val categoryId: String,
    @ColumnInfo(name = "difficulty_id") val difficultyId: String,
    @ColumnInfo(name = "diff_timestamp") val diffTimestamp: Long,
)
