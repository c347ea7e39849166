/*
 * Caches staff members for each site in a Room table. The key is the pair of staff id and site id,
 * so the same staff id may repeat across sites. Three independent Boolean flags record the staff
 * roles.
 */
package com.weldaza.fma.core.data.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = "staff",
    primaryKeys = ["id", "site_id"]
)
/**
 * sortOrder is a text column, so an SQL ORDER BY on sort_order compares strings: "10" sorts before
 * "2".
 */
data class CachedStaff(
    @ColumnInfo("id")
    val id: Long,
    @ColumnInfo("site_id")
    val siteId: String,
    @ColumnInfo("name")
    val name: String,
    @ColumnInfo("first_name")
    val firstName: String,
    @ColumnInfo("last_name")
    val lastName: String,
    @ColumnInfo("email")
    val email: String,
    @ColumnInfo("image_url")
    val imageUrl: String,
    @ColumnInfo("gender")
    val gender: String,
    @ColumnInfo("bio")
    val bio: String,
    @ColumnInfo("sort_order")
    val sortOrder: String,
    @ColumnInfo("is_assistant")
    val isAssistant: Boolean,
    @ColumnInfo("is_reservation_staff")
    val isReservationStaff: Boolean,
    @ColumnInfo("is_appointment_staff")
    val isAppointmentStaff: Boolean,
) : TimestampedEntity() {
    companion object
}
