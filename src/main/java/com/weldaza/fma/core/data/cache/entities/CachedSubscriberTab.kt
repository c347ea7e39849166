/*
 * Room entity for one row of the subscriber_tab table, keyed by the pair of site_id and tab_id, so
 * the same tab id can appear once for each site, and timestamped through TimestampedEntity.
 */
package com.weldaza.fma.core.data.cache.entities

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.TypeConverters
import converters.IntegerListConverters

@StabilityInferred(parameters = 0)
@Entity(
    tableName = "subscriber_tab",
    primaryKeys = ["site_id", "tab_id"]
)
/**
 * Room cannot store a List column directly, so IntegerListConverters maps the nullable group id
 * list to and from the single type_group_ids column.
 */
@TypeConverters(IntegerListConverters::class)
data class CachedSubscriberTab(
    @ColumnInfo(name = "tab_id")
    val tabId: Int,
    @ColumnInfo(name = "consumer_mode_name")
    val name: String,
    @ColumnInfo(name = "sort_order")
    val sortOrder: Int,
    @ColumnInfo(name = "is_reservation")
    val isReservation: Boolean,
    @ColumnInfo(name = "is_enrollment")
    val isEnrollment: Boolean,
    @ColumnInfo(name = "is_appointment")
    val isAppointment: Boolean,
    @ColumnInfo(name = "type_group_ids")
    val groupIds: List<Int>?,
    @ColumnInfo(name = "tab_data")
    val tabData: String?,
    @ColumnInfo(name = "site_id")
    val siteId: Long,
) : TimestampedEntity() {
    companion object
}
