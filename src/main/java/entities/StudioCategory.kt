package entities

import androidx.room.ColumnInfo
import androidx.room.Entity

/** A category a studio has videos in, with how many and when that was counted. */
@Entity(tableName = "studio_categories", primaryKeys = ["studio_id", "category_id"])
data class StudioCategory(
    @ColumnInfo(name = "studio_id") val studioId: Long,
    @ColumnInfo(name = "category_id") val categoryId: String,
    val count: Int,
    @ColumnInfo(name = "aggregated_timestamp") val aggregatedTimestamp: Long,
)
