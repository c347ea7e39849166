/*
 * Row in wap_location for one location, with its address, coordinates and favorite flag. The
 * primary key is id, which is separate from site_id and location_id, so two rows may share the
 * same site and location id pair. TimestampedEntity adds the timestamp column.
 */
package com.weldaza.fma.core.data.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "wap_location")
data class CachedWapLocation(
    @ColumnInfo(name = "id")
    @PrimaryKey val id: Long,
    @ColumnInfo(name = "location_name")
    val name: String,
    @ColumnInfo(name = "country")
    val country: String,
    @ColumnInfo(name = "city")
    val city: String,
    @ColumnInfo(name = "state")
    val state: String,
    @ColumnInfo(name = "address")
    val address: String,
    @ColumnInfo(name = "site_id")
    val siteId: Long,
    @ColumnInfo(name = "location_id")
    val locationId: Long,
    @ColumnInfo(name = "latitude")
    val latitude: Double,
    @ColumnInfo(name = "longitude")
    val longitude: Double,
    @ColumnInfo(name = "is_favorite")
    val isFavorite: Boolean
) : TimestampedEntity() {

    companion object
}
