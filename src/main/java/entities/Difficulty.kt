package entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A video difficulty from the content server's reference data. */
@Entity(tableName = "difficulties")
data class Difficulty(
    @PrimaryKey val id: String,
    val name: String,
    @ColumnInfo(name = "diff_timestamp") val diffTimestamp: Long,
)
