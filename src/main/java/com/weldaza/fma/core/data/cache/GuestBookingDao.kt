/*
 * Caches guest bookings in the guest_bookings table, keyed by bma_id, and reads them back by class
 * instance, site and location. The insert and update adapters bind a CachedGuestBooking's nine
 * fields to numbered placeholders, widening the Int fields to Long. getGuestBookings reverses this
 * mapping and narrows those fields back to Int, while deleteAll clears the table. Reads use
 * performSuspending read-only without a transaction, and each write runs in a write transaction on
 * the database passed to the constructor.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.CachedGuestBooking
import kotlin.reflect.KClass

class GuestBookingDao(
    private val database: RoomDatabase
) : ForcedLogoutCache() {

    private val insertAdapter: EntityInsertAdapter<CachedGuestBooking> =
        object : EntityInsertAdapter<CachedGuestBooking>() {
            // nullif(?, 0) stores a bmaId of 0 as NULL, while any other value is inserted
            // unchanged, so 42 is stored as 42. OR IGNORE skips a row that conflicts with a
            // constraint instead of failing.
            override fun createQuery(): String =
                "INSERT OR IGNORE INTO `guest_bookings` (`bma_id`,`class_instance_id`,`guest_name`,`site_id`,`location_id`,`spot_name`,`booking_id`,`cancellability_status`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

            override fun bind(statement: SQLiteStatement, entity: CachedGuestBooking) {
                // The Int fields bmaId, siteId and locationId are widened with toLong for
                // bindLong. classInstanceId is already a Long.
                statement.bindLong(1, entity.bmaId.toLong())
                statement.bindLong(2, entity.classInstanceId)
                statement.bindText(3, entity.guestName)
                statement.bindLong(4, entity.siteId.toLong())
                statement.bindLong(5, entity.locationId.toLong())
                val spotName = entity.spotName
                // spotName is the only nullable field, so it is the only one that can be bound
                // with bindNull.
                if (spotName == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, spotName)
                }
                statement.bindText(7, entity.bookingId)
                statement.bindText(8, entity.cancellabilityStatus)
                statement.bindLong(9, entity.timestamp)
            }
        }

    /**
     * Sets all nine columns and matches the row on placeholder 10, the entity's own bmaId. There
     * is no nullif here, unlike the insert, so a bmaId of 0 is compared as the number 0.
     */
    private val updateAdapter: EntityDeleteOrUpdateAdapter<CachedGuestBooking> =
        object : EntityDeleteOrUpdateAdapter<CachedGuestBooking>() {
            override fun createQuery(): String =
                "UPDATE OR IGNORE `guest_bookings` SET `bma_id` = ?,`class_instance_id` = ?,`guest_name` = ?,`site_id` = ?,`location_id` = ?,`spot_name` = ?,`booking_id` = ?,`cancellability_status` = ?,`timestamp` = ? WHERE `bma_id` = ?"

            override fun bind(statement: SQLiteStatement, entity: CachedGuestBooking) {
                statement.bindLong(1, entity.bmaId.toLong())
                statement.bindLong(2, entity.classInstanceId)
                statement.bindText(3, entity.guestName)
                statement.bindLong(4, entity.siteId.toLong())
                statement.bindLong(5, entity.locationId.toLong())
                val spotName = entity.spotName
                if (spotName == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, spotName)
                }
                statement.bindText(7, entity.bookingId)
                statement.bindText(8, entity.cancellabilityStatus)
                statement.bindLong(9, entity.timestamp)
                statement.bindLong(10, entity.bmaId.toLong())
            }
        }

    /**
     * Returns every booking that matches all three values, in the order SQLite yields them. When
     * none match, the result is an empty list, never null.
     */
    override suspend fun getGuestBookings(
        classInstanceId: Long,
        siteId: Int,
        locationId: Int
    ): List<CachedGuestBooking> {
        val sql =
            "SELECT * FROM guest_bookings WHERE guest_bookings.class_instance_id = ? AND guest_bookings.site_id = ? AND guest_bookings.location_id = ?"
        return performSuspending(database, true, false) { connection ->
            val statement = connection.prepare(sql)
            try {
                statement.bindLong(1, classInstanceId)
                statement.bindLong(2, siteId.toLong())
                statement.bindLong(3, locationId.toLong())
                // Columns are looked up by name, so a missing column throws before the first step.
                val idIndex = getColumnIndexOrThrow(statement, "bma_id")
                val classInstanceIdIndex = getColumnIndexOrThrow(statement, "class_instance_id")
                val guestNameIndex = getColumnIndexOrThrow(statement, "guest_name")
                val siteIdIndex = getColumnIndexOrThrow(statement, "site_id")
                val locationIdIndex = getColumnIndexOrThrow(statement, "location_id")
                val spotNameIndex = getColumnIndexOrThrow(statement, "spot_name")
                val bookingIdIndex = getColumnIndexOrThrow(statement, "booking_id")
                val cancellabilityStatusIndex = getColumnIndexOrThrow(statement, "cancellability_status")
                val timestampIndex = getColumnIndexOrThrow(statement, "timestamp")
                val result = mutableListOf<CachedGuestBooking>()
                // Each step maps one row, and the loop ends when step returns false after the last
                // row.
                while (statement.step()) {
                    // Int fields come back through getLong and toInt. Values written from Int
                    // fields round-trip exactly: a siteId of 305 is stored as 305L and read back
                    // as 305.
                    val item = CachedGuestBooking(
                        statement.getLong(idIndex).toInt(),
                        statement.getLong(classInstanceIdIndex),
                        statement.getText(guestNameIndex),
                        statement.getLong(siteIdIndex).toInt(),
                        statement.getLong(locationIdIndex).toInt(),
                        if (statement.isNull(spotNameIndex)) null else statement.getText(spotNameIndex),
                        statement.getText(bookingIdIndex),
                        statement.getText(cancellabilityStatusIndex)
                    )
                    // timestamp is set after construction because it is not a constructor
                    // argument.
                    item.timestamp = statement.getLong(timestampIndex)
                    result.add(item)
                }
                result
            } finally {
                statement.close()
            }
        }
    }

    /**
     * Removes every row without a condition. A single step runs the DELETE inside a write
     * transaction.
     */
    override suspend fun deleteAll() {
        val sql = "DELETE FROM guest_bookings"
        performSuspending<Unit>(database, false, true) { connection ->
            val statement = connection.prepare(sql)
            try {
                statement.step()
            } finally {
                statement.close()
            }
        }
    }

    /**
     * Returns the row id of the inserted row, or -1 when OR IGNORE skipped it.
     */
    override suspend fun insert(obj: CachedGuestBooking): Long =
        performSuspending(database, false, true) { connection ->
            insertAdapter.insertAndReturnId(connection, obj)
        }

    /**
     * Returns the number of rows changed, which is 0 when no row has the entity's bmaId.
     */
    override suspend fun update(obj: CachedGuestBooking): Int =
        performSuspending(database, false, true) { connection ->
            updateAdapter.handle(connection, obj)
        }

    companion object {
        /**
         * The list is empty because every column is text or an integer bound directly.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
