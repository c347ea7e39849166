/*
 * Looks up cached guest bookings by class instance, site and location, and can empty the
 * guest_bookings table.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import androidx.room.Query
import com.weldaza.fma.core.data.cache.entities.CachedGuestBooking

/**
 * A Data Access Object (DAO) for the cached guest bookings table.
 */
@Dao
abstract class ForcedLogoutCache : BaseDao<CachedGuestBooking>() {

    private val tableName = TABLE_NAME

    /**
     * A row is returned only when all three columns match the arguments.
     */
    @Query("SELECT * FROM $TABLE_NAME WHERE $TABLE_NAME.class_instance_id = :classInstanceId AND $TABLE_NAME.site_id = :siteId AND $TABLE_NAME.location_id = :locationId")
    abstract suspend fun getGuestBookings(
        classInstanceId: Long,
        siteId: Int,
        locationId: Int
    ): List<CachedGuestBooking>

    /**
     * Removes every row, with no filter on class instance, site or location.
     */
    @Query("DELETE FROM $TABLE_NAME")
    abstract suspend fun deleteAll()

    companion object {
        private const val TABLE_NAME = "guest_bookings"
    }
}
