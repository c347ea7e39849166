/*
 * Stores one check-in id per client per site, keyed by client_id then site_id, even though the
 * fields are declared with the site first.
 */
package com.weldaza.fma.core.data.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "client_assignable_id", primaryKeys = ["client_id", "site_id"])
data class CachedSubscriberClientCheckInId(
    @ColumnInfo("site_id")
    val siteId: String,
    @ColumnInfo("client_id")
    val clientId: String,
    @ColumnInfo("check_in_id")
    val checkInId: String,
) : TimestampedEntity() {
    companion object
}
