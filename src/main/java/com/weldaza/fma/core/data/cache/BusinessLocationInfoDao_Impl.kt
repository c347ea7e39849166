/*
 * Reads, inserts and updates rows of the business_location_info table, each keyed by the pair of
 * site_id and location_id. Two adapter objects hold the write SQL and bind an entity's eight
 * fields to numbered placeholders in the same column order. insert and update pass these adapters
 * a connection inside performSuspending with a write transaction. findLocationInfo prepares its
 * own SELECT on a read-only connection and maps the row back by column name. Nullable text fields
 * are bound as SQL NULL and read back as null, and timestamp is copied separately after the entity
 * is built.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.BusinessLocationInfo
import kotlin.reflect.KClass

class BusinessLocationInfoDao_Impl(
    private val database: RoomDatabase
) : BusinessLocationInfoDao() {

    /**
     * Binds placeholders 1 to 8 in the column order of the INSERT text. With OR IGNORE, a row that
     * hits a uniqueness or other constraint conflict is skipped without an error and leaves the
     * stored row as it was.
     */
    private val insertAdapter: EntityInsertAdapter<BusinessLocationInfo> =
        object : EntityInsertAdapter<BusinessLocationInfo>() {
            override fun createQuery(): String =
                "INSERT OR IGNORE INTO `business_location_info` (`site_id`,`location_id`,`site_name`,`location_name`,`master_location_id`,`phone_number`,`timezone_id`,`timestamp`) VALUES (?,?,?,?,?,?,?,?)"

            override fun bind(statement: SQLiteStatement, entity: BusinessLocationInfo) {
                statement.bindText(1, entity.siteId)
                statement.bindText(2, entity.locationId)
                val siteName = entity.siteName
                // Each nullable column is checked and bound with bindNull instead of bindText,
                // which takes a non-null String. The same pattern repeats for positions 4 to 7.
                if (siteName == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, siteName)
                }
                val locationName = entity.locationName
                if (locationName == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, locationName)
                }
                val masterLocationId = entity.masterLocationId
                if (masterLocationId == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, masterLocationId)
                }
                val phoneNumber = entity.phoneNumber
                if (phoneNumber == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, phoneNumber)
                }
                val timezoneId = entity.timezoneId
                if (timezoneId == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, timezoneId)
                }
                // timestamp is always bound as a Long, so it is never NULL in a row written here.
                statement.bindLong(8, entity.timestamp)
            }
        }

    /**
     * Positions 1 to 8 set every column, and positions 9 and 10 pick the row by the entity's own
     * siteId and locationId. The key columns are therefore written back with the values they
     * already match, so update cannot move a row to another key. OR IGNORE skips a change that
     * would break a constraint.
     */
    private val updateAdapter: EntityDeleteOrUpdateAdapter<BusinessLocationInfo> =
        object : EntityDeleteOrUpdateAdapter<BusinessLocationInfo>() {
            override fun createQuery(): String =
                "UPDATE OR IGNORE `business_location_info` SET `site_id` = ?,`location_id` = ?,`site_name` = ?,`location_name` = ?,`master_location_id` = ?,`phone_number` = ?,`timezone_id` = ?,`timestamp` = ? WHERE `site_id` = ? AND `location_id` = ?"

            override fun bind(statement: SQLiteStatement, entity: BusinessLocationInfo) {
                statement.bindText(1, entity.siteId)
                statement.bindText(2, entity.locationId)
                val siteName = entity.siteName
                if (siteName == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, siteName)
                }
                val locationName = entity.locationName
                if (locationName == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, locationName)
                }
                val masterLocationId = entity.masterLocationId
                if (masterLocationId == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, masterLocationId)
                }
                val phoneNumber = entity.phoneNumber
                if (phoneNumber == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, phoneNumber)
                }
                val timezoneId = entity.timezoneId
                if (timezoneId == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, timezoneId)
                }
                statement.bindLong(8, entity.timestamp)
                // Example: an entity with siteId "s1" and locationId "l2" only touches the row
                // where site_id = 's1' and location_id = 'l2'. If no such row exists, nothing
                // changes.
                statement.bindText(9, entity.siteId)
                statement.bindText(10, entity.locationId)
            }
        }

    /**
     * Returns the row for the site and location pair, or null when none exists. The read runs
     * through performSuspending as read-only, without a transaction.
     */
    override suspend fun findLocationInfo(siteId: String, locationId: String): BusinessLocationInfo? {
        val sql = "SELECT * FROM business_location_info WHERE site_id = ? AND location_id = ?"
        return performSuspending(database, true, false) { connection ->
            val statement = connection.prepare(sql)
            try {
                statement.bindText(1, siteId)
                statement.bindText(2, locationId)
                // Indices are resolved by name from the SELECT * result, so the column order in
                // the table does not matter. A missing column throws before any row is read.
                val siteIdIndex = getColumnIndexOrThrow(statement, "site_id")
                val locationIdIndex = getColumnIndexOrThrow(statement, "location_id")
                val siteNameIndex = getColumnIndexOrThrow(statement, "site_name")
                val locationNameIndex = getColumnIndexOrThrow(statement, "location_name")
                val masterLocationIdIndex = getColumnIndexOrThrow(statement, "master_location_id")
                val phoneNumberIndex = getColumnIndexOrThrow(statement, "phone_number")
                val timezoneIdIndex = getColumnIndexOrThrow(statement, "timezone_id")
                val timestampIndex = getColumnIndexOrThrow(statement, "timestamp")
                val result: BusinessLocationInfo?
                if (statement.step()) {
                    result = BusinessLocationInfo(
                        statement.getText(siteIdIndex),
                        statement.getText(locationIdIndex),
                        if (statement.isNull(siteNameIndex)) null else statement.getText(siteNameIndex),
                        if (statement.isNull(locationNameIndex)) null else statement.getText(locationNameIndex),
                        if (statement.isNull(masterLocationIdIndex)) null else statement.getText(masterLocationIdIndex),
                        if (statement.isNull(phoneNumberIndex)) null else statement.getText(phoneNumberIndex),
                        if (statement.isNull(timezoneIdIndex)) null else statement.getText(timezoneIdIndex)
                    )
                    // timestamp is not a constructor argument, so it is assigned after the entity
                    // is built. Without this line the result would not carry the stored value.
                    result.timestamp = statement.getLong(timestampIndex)
                } else {
                    result = null
                }
                result
            } finally {
                // Closing in finally releases the prepared statement even when a column lookup or
                // a read throws.
                statement.close()
            }
        }
    }

    /**
     * Runs in a write transaction and returns the new row id, or -1 when OR IGNORE skipped the
     * row.
     */
    override suspend fun insert(obj: BusinessLocationInfo): Long =
        performSuspending(database, false, true) { connection ->
            insertAdapter.insertAndReturnId(connection, obj)
        }

    /**
     * Returns the number of rows changed. This is 1 when the keyed row exists and was updated, and
     * 0 when no row matches or the change was ignored.
     */
    override suspend fun update(obj: BusinessLocationInfo): Int =
        performSuspending(database, false, true) { connection ->
            updateAdapter.handle(connection, obj)
        }

    companion object {
        /**
         * The list is empty because every column is text or a Long, which is bound directly
         * without a type converter.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
