/*
 * Room entity caching one business location per pair of site id and location id; only the two key
 * columns are non-null, and it extends TimestampedEntity.
 */
package com.weldaza.fma.core.data.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The information about a business location.
 *
 * Most of the properties here are nullable.
 */
@Entity(
    tableName = "business_location_info",
    primaryKeys = ["site_id", "location_id"]
)
data class CachedBusinessLocationInfo(
    @ColumnInfo(name = "site_id") val siteId: String,
    @ColumnInfo(name = "location_id") val locationId: String,
    @ColumnInfo(name = "site_name") val siteName: String?,
    @ColumnInfo(name = "location_name") val locationName: String?,
    @ColumnInfo(name = "master_location_id") val masterLocationId: String?,
    @ColumnInfo(name = "phone_number") val phoneNumber: String?,
    @ColumnInfo(name = "timezone_id") val timezoneId: String?,
) : TimestampedEntity() {

    /**
     * Empty, but it lets companion extension functions be called on the class name.
     */
    companion object
}
