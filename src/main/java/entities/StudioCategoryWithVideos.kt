package entities

import androidx.room.Embedded
import androidx.room.Relation

/** A studio's category with the cached videos filed under it. */
data class StudioCategoryWithVideos(
    @Embedded val clipSource: ClipSource,
    @Relation(parentColumn = "category_id", entityColumn = "category_id") val videos: List<Video>,
)
