/*
 * Caches, for each standard id, the source platform, business, model and id that it maps to, with
 * standard_id alone as the primary key.
 */
package com.weldaza.fma.core.data.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * All four source columns are nullable, so only the key must be set when building a row.
 */
@Entity(tableName = "standard_ids")
data class CachedStandardId(
    @PrimaryKey
    @ColumnInfo(name = "standard_id")
    val standardId: String,
    @ColumnInfo(name = "source_platform")
    val sourcePlatform: String?,
    @ColumnInfo(name = "business_id")
    val businessId: String?,
    @ColumnInfo(name = "source_model")
    val sourceModel: String?,
    @ColumnInfo(name = "source_id")
    val sourceId: String?,
) : TimestampedEntity() {
    companion object
}
