package entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A video category from the content server's reference data. */
@Entity(tableName = "categories")
data class Category(
    @PrimaryKey val id: String,
    val name: String,
    val description: String,
    @ColumnInfo(name = "diff_timestamp") val diffTimestamp: Long,
)
