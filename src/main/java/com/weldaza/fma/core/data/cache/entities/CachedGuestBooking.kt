package com.weldaza.fma.core.data.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "guest_bookings")
class CachedGuestBooking(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "bma_id") val bmaId: Int = 0,
    @ColumnInfo(name = "class_instance_id") val classInstanceId: Long,
    @ColumnInfo(name = "guest_name") val guestName: String,
    @ColumnInfo(name = "site_id") val siteId: Int,
    @ColumnInfo(name = "location_id") val locationId: Int,
    @ColumnInfo(name = "spot_name") val spotName: String?,
    @ColumnInfo(name = "booking_id") val bookingId: String,
    @ColumnInfo(name = "cancellability_status") val cancellabilityStatus: String
) : TimestampedEntity() {

    /**
     * Compares all eight fields, including bmaId. An unsaved instance with bmaId 0 is therefore
     * unequal to the same booking once it is read back with its generated key.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CachedGuestBooking) return false

        if (bmaId != other.bmaId) return false
        if (classInstanceId != other.classInstanceId) return false
        if (guestName != other.guestName) return false
        if (siteId != other.siteId) return false
        if (locationId != other.locationId) return false
        if (spotName != other.spotName) return false
        if (bookingId != other.bookingId) return false
        if (cancellabilityStatus != other.cancellabilityStatus) return false

        return true
    }

    override fun hashCode(): Int {
        var result = bmaId
        result = 31 * result + classInstanceId.hashCode()
        result = 31 * result + guestName.hashCode()
        result = 31 * result + siteId
        // Int.hashCode returns the value itself, so this gives the same result as folding in
        // siteId directly.
        result = 31 * result + locationId.hashCode()
        // spotName is nullable, and Kotlin's hashCode on a nullable value returns 0 for null, so a
        // missing spot adds 0.
        result = 31 * result + spotName.hashCode()
        result = 31 * result + bookingId.hashCode()
        result = 31 * result + cancellabilityStatus.hashCode()
        return result
    }

    override fun toString(): String {
        return "CachedGuestBooking(id=$bmaId, classInstanceId=$classInstanceId, guestName=$guestName, siteId=$siteId, locationId=$locationId, spotName=$spotName, bookingId=$bookingId, cancellabilityStatus=$cancellabilityStatus)"
    }

    companion object
}
