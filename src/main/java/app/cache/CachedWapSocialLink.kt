/*
 * Room entity for table wap_location_info_links that stores one label and URL per row and ties
 * each row to a gym through the id column.
 */
package app.cache

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Info link of a WAP location.
 */
@Entity(
    tableName = "wap_location_info_links"
)
/**
 * Insert with id = 0 so the database assigns link_id.
 */
data class CachedWapSocialLink(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "link_id")
    val id: Int,

    @ColumnInfo(name = "id")
    val gymId: Int,

    @ColumnInfo(name = "label")
    val label: String,

    @ColumnInfo(name = "url")
    val url: String
) {
    companion object
}
