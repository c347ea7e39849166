/*
 * Reads and writes consumer profile configuration rows in the consumer_profile_configuration
 * table, keyed by business standard id, using Room's connection-level API instead of generated
 * annotation code. The two list fields go through one StringListConverter on every write and read,
 * so the stored text format is whatever that converter produces. Each public method runs its work
 * inside performSuspending on the given RoomDatabase. The lookup passes isReadOnly true and no
 * transaction, while delete, insert and update pass isReadOnly false and run in a transaction.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.CachedConsumerProfileConfiguration
import converters.StringListConverter
import kotlin.reflect.KClass

class ConsumerProfileConfigurationDao(private val database: RoomDatabase) : ConsumerProfileConfigDao() {

    /**
     * Shared by both adapters and the lookup; changing it changes the stored format and can stop
     * existing rows from reading back.
     */
    private val converter = StringListConverter()

    /**
     * INSERT OR IGNORE skips a row that breaks a table constraint instead of replacing it, so an
     * existing configuration is never overwritten by insert.
     */
    private val insertAdapter: EntityInsertAdapter<CachedConsumerProfileConfiguration> =
        object : EntityInsertAdapter<CachedConsumerProfileConfiguration>() {
            protected override fun createQuery(): String =
                "INSERT OR IGNORE INTO `consumer_profile_configuration` (`business_standard_id`,`required_fields`,`referral_types`,`timestamp`) VALUES (?,?,?,?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: CachedConsumerProfileConfiguration
            ) {
                // Parameter indexes are 1-based and must follow the column order in the INSERT
                // text above.
                statement.bindText(1, entity.businessStandardId)
                statement.bindText(2, converter.listToString(entity.requiredFields))
                statement.bindText(3, converter.listToString(entity.referralTypes))
                statement.bindLong(4, entity.timestamp)
            }
        }

    /**
     * Matches rows on business_standard_id; OR IGNORE skips a row whose update would break a
     * constraint rather than failing the call.
     */
    private val updateAdapter: EntityDeleteOrUpdateAdapter<CachedConsumerProfileConfiguration> =
        object : EntityDeleteOrUpdateAdapter<CachedConsumerProfileConfiguration>() {
            protected override fun createQuery(): String =
                "UPDATE OR IGNORE `consumer_profile_configuration` SET `business_standard_id` = ?,`required_fields` = ?,`referral_types` = ?,`timestamp` = ? WHERE `business_standard_id` = ?"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: CachedConsumerProfileConfiguration
            ) {
                statement.bindText(1, entity.businessStandardId)
                statement.bindText(2, converter.listToString(entity.requiredFields))
                statement.bindText(3, converter.listToString(entity.referralTypes))
                statement.bindLong(4, entity.timestamp)
                // The fifth parameter is the WHERE key; it binds the same id as the first, so the
                // key column itself keeps its value and only the other columns change.
                statement.bindText(5, entity.businessStandardId)
            }
        }

    /**
     * Returns the first row for the id, or null when no row matches.
     */
    override suspend fun getByBusinessStandardId(businessStandardId: String): CachedConsumerProfileConfiguration? {
        val sql = "SELECT * FROM consumer_profile_configuration WHERE business_standard_id = ?"
        return performSuspending(database, true, false) { connection ->
            val statement = connection.prepare(sql)
            try {
                statement.bindText(1, businessStandardId)
                // Indexes are looked up by name because the query uses SELECT *, and each lookup
                // throws if its column is absent.
                val businessStandardIdIndex = getColumnIndexOrThrow(statement, "business_standard_id")
                val requiredFieldsIndex = getColumnIndexOrThrow(statement, "required_fields")
                val referralTypesIndex = getColumnIndexOrThrow(statement, "referral_types")
                val timestampIndex = getColumnIndexOrThrow(statement, "timestamp")
                val result: CachedConsumerProfileConfiguration?
                if (statement.step()) {
                    val id = statement.getText(businessStandardIdIndex)
                    val requiredFields = converter.stringToList(statement.getText(requiredFieldsIndex))
                    val referralTypes = converter.stringToList(statement.getText(referralTypesIndex))
                    // The constructor takes no timestamp, so the stored value is assigned
                    // afterwards and replaces whatever the entity set by default.
                    result = CachedConsumerProfileConfiguration(id, requiredFields, referralTypes)
                    result.timestamp = statement.getLong(timestampIndex)
                } else {
                    result = null
                }
                result
            } finally {
                // Closing in finally releases the statement even when binding or mapping throws.
                statement.close()
            }
        }
    }

    /**
     * Deletes every row with this id and reports no count; an id with no rows does nothing.
     */
    override suspend fun deleteByBusinessStandardId(businessStandardId: String) {
        val sql = "DELETE FROM consumer_profile_configuration WHERE business_standard_id = ?"
        return performSuspending(database, false, true) { connection ->
            val statement = connection.prepare(sql)
            try {
                statement.bindText(1, businessStandardId)
                statement.step()
            } finally {
                statement.close()
            }
        }
    }

    /**
     * Returns the new row id, or -1 when the insert was ignored.
     */
    override suspend fun insert(obj: CachedConsumerProfileConfiguration): Long =
        performSuspending(database, false, true) { connection ->
            insertAdapter.insertAndReturnId(connection, obj)
        }

    /**
     * Returns the number of rows changed, which is 0 when no row has this business standard id.
     */
    override suspend fun update(obj: CachedConsumerProfileConfiguration): Int =
        performSuspending(database, false, true) { connection ->
            updateAdapter.handle(connection, obj)
        }

    /**
     * Always an empty list.
     */
    companion object {
        public val emptyTypes: List<KClass<*>>
            public get() = listOf()
    }
}
