/*
 * Room entity caching one location's contact details, per-weekday business hours as text,
 * coordinates, and a button label and URL template in the wap_location_info table, keyed by an
 * integer id. Unlike the other cached entities, every field is non-null and site_id is a Long. The
 * embedded settings object is stored as extra columns of this same table.
 */
package com.weldaza.fma.core.data.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.cache.CachedWapLocationSettings

/**
 * The settings are embedded without a prefix, so no column of CachedWapLocationSettings may share
 * a name with the columns declared here, or Room rejects the table.
 */
@Entity(tableName = "wap_location_info")
data class CachedWapLocationInfo(

    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: Int,

    @ColumnInfo(name = "site_id")
    val siteId: Long,

    @ColumnInfo(name = "location_id")
    val locationId: Int,

    @ColumnInfo(name = "name")
    val name: String,

    @ColumnInfo(name = "address")
    val address: String,

    @ColumnInfo(name = "address_2")
    val address2: String,

    @ColumnInfo(name = "comments")
    val comments: String,

    @ColumnInfo(name = "phone")
    val phone: String,

    @ColumnInfo(name = "email")
    val email: String,

    @ColumnInfo(name = "website")
    val website: String,

    @ColumnInfo(name = "monday")
    val businessHourMonday: String,

    @ColumnInfo(name = "tuesday")
    val businessHourTuesday: String,

    @ColumnInfo(name = "wednesday")
    val businessHourWednesday: String,

    @ColumnInfo(name = "thursday")
    val businessHourThursday: String,

    @ColumnInfo(name = "friday")
    val businessHourFriday: String,

    @ColumnInfo(name = "saturday")
    val businessHourSaturday: String,

    @ColumnInfo(name = "sunday")
    val businessHourSunday: String,

    @ColumnInfo(name = "latitude")
    val latitude: Double,

    @ColumnInfo(name = "longitude")
    val longitude: Double,

    @ColumnInfo(name = "fitmetrix_button_label")
    val fitmetrixButtonLabel: String,

    @ColumnInfo(name = "fitmetrix_url_template")
    val fitmetrixUrlTemplate: String,

    @Embedded
    val settings: CachedWapLocationSettings
) : TimestampedEntity() {
    companion object
}
