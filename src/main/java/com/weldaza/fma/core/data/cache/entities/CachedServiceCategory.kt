/*
 * Caches one service category per gym in a Room table, and the composite key lets the same
 * category id appear once under each gym id.
 */
package com.weldaza.fma.core.data.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = "service_categories",
    primaryKeys = ["category_id", "gym_id"]
)
data class CachedServiceCategory(
    @ColumnInfo("category_id")
    val categoryId: Long,
    @ColumnInfo("gym_id")
    val gymId: Long,
    @ColumnInfo("type")
    val type: String,
    @ColumnInfo("name")
    val name: String,
) : TimestampedEntity() {
    companion object
}
