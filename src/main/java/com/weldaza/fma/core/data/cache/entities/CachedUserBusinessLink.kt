/*
 * Room entity for the user_business_link table whose only key is cache_id, so several rows may
 * share the same id, client id or site id value.
 */
package com.weldaza.fma.core.data.cache.entities

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@StabilityInferred(parameters = 0)
@Entity(
    tableName = "user_business_link",
)
data class CachedUserBusinessLink(
    @PrimaryKey
    @ColumnInfo(name = "cache_id")
    val cacheId: String,
    @ColumnInfo(name = "id")
    val id: String,
    @ColumnInfo(name = "client_id")
    val clientId: String,
    @ColumnInfo(name = "site_id")
    val siteId: Long,
) : TimestampedEntity() {
    companion object
}
