/*
 * Room entity for the user_site table, keyed by a Long id kept apart from the Int site id, linking
 * a connect user id to a site's name and its site client id.
 */
package com.weldaza.fma.core.data.cache.entities

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@StabilityInferred(parameters = 0)
@Entity(
    tableName = "user_site",
)
data class CachedUserSite(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: Long,
    @ColumnInfo(name = "connect_user_id")
    val connectUserId: String,
    @ColumnInfo(name = "site_id")
    val siteId: Int,
    @ColumnInfo(name = "site_name")
    val siteName: String,
    @ColumnInfo(name = "site_client_id")
    val siteClientId: Int,
) : TimestampedEntity() {
    companion object
}
