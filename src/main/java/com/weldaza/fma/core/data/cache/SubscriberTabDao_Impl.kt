/*
 * Persists subscriber tabs per site in the subscriber_tab table; the update adapter matches rows
 * by site_id together with tab_id. Two inline adapters bind the same ten columns, turning the
 * Boolean flags into 1 or 0 and the nullable list of group ids into text with
 * IntegerListConverters. The row converter reverses both conversions when rows are read. upsertAll
 * runs the inherited logic in a single transaction, rawQuery yields a Flow that re-runs on changes
 * to subscriber_tab, and deleteSubscriberTabsBySiteId clears the tabs of one site.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.RoomSQLiteQuery
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.SubscriberTabEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass
import converters.IntegerListConverters

@Suppress("UNCHECKED_CAST", "LocalVariableName", "UNUSED_IMPORT", "RedundantVisibilityModifier")
public class SubscriberTabDao_Impl(
  __db: RoomDatabase,
) : SubscriberTabDao() {
  private val __db: RoomDatabase = __db

  /**
   * One converter instance is shared by both adapters and the row converter, so a list that
   * fromList writes as text is read back through the same instance's toList.
   */
  private val __integerListConverters: IntegerListConverters = IntegerListConverters()

  /**
   * On a conflict, SQLite skips the row without an error, so insert never overwrites an existing
   * tab.
   */
  private val __insertAdapterOfCachedSubscriberTab: EntityInsertAdapter<SubscriberTabEntity> = object : EntityInsertAdapter<SubscriberTabEntity>() {
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `subscriber_tab` (`tab_id`,`consumer_mode_name`,`sort_order`,`is_reservation`,`is_enrollment`,`is_appointment`,`type_group_ids`,`tab_data`,`site_id`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SubscriberTabEntity) {
        // Placeholders follow the createQuery column order. entity.name fills consumer_mode_name,
        // the second column.
        statement.bindLong(1, entity.tabId.toLong())
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.sortOrder.toLong())
        // Booleans are stored as 1 or 0, and the row converter treats any nonzero value as true.
        statement.bindLong(4, if (entity.isReservation) 1L else 0L)
        statement.bindLong(5, if (entity.isEnrollment) 1L else 0L)
        statement.bindLong(6, if (entity.isAppointment) 1L else 0L)
        // A null list is stored as SQL NULL instead of being converted, so the converter reads it
        // back as null rather than as an empty list.
        val _tmpGroupIds: List<Int>? = entity.groupIds
        if (_tmpGroupIds == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, __integerListConverters.fromList(_tmpGroupIds))
        }
        val _tmpTabData: String? = entity.tabData
        if (_tmpTabData == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpTabData)
        }
        statement.bindLong(9, entity.siteId)
        statement.bindLong(10, entity.timestamp)
      }
    }

  private val __updateAdapterOfCachedSubscriberTab: EntityDeleteOrUpdateAdapter<SubscriberTabEntity> = object : EntityDeleteOrUpdateAdapter<SubscriberTabEntity>() {
      // Rows are found by site_id and tab_id together, using the last two placeholders, and those
      // key columns are also rewritten in SET.
      protected override fun createQuery(): String = "UPDATE OR IGNORE `subscriber_tab` SET `tab_id` = ?,`consumer_mode_name` = ?,`sort_order` = ?,`is_reservation` = ?,`is_enrollment` = ?,`is_appointment` = ?,`type_group_ids` = ?,`tab_data` = ?,`site_id` = ?,`timestamp` = ? WHERE `site_id` = ? AND `tab_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SubscriberTabEntity) {
        statement.bindLong(1, entity.tabId.toLong())
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.sortOrder.toLong())
        statement.bindLong(4, if (entity.isReservation) 1L else 0L)
        statement.bindLong(5, if (entity.isEnrollment) 1L else 0L)
        statement.bindLong(6, if (entity.isAppointment) 1L else 0L)
        val _tmpGroupIds: List<Int>? = entity.groupIds
        if (_tmpGroupIds == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, __integerListConverters.fromList(_tmpGroupIds))
        }
        val _tmpTabData: String? = entity.tabData
        if (_tmpTabData == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpTabData)
        }
        statement.bindLong(9, entity.siteId)
        statement.bindLong(10, entity.timestamp)
        // The WHERE values come from the same entity as the SET values, so the key columns keep
        // their values. If no row exists for that site and tab pair, 0 rows change.
        statement.bindLong(11, entity.siteId)
        statement.bindLong(12, entity.tabId.toLong())
      }
    }

  /**
   * Wraps the inherited upsertAll in one transaction, so all its writes commit together or none of
   * them do.
   */
  public override suspend fun upsertAll(objs: List<SubscriberTabEntity>): Unit = performInTransactionSuspending(__db) {
    super@SubscriberTabDao_Impl.upsertAll(objs)
  }

  /**
   * Writable, transactional insert; returns what insertAndReturnId yields.
   */
  public override suspend fun insert(obj: SubscriberTabEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedSubscriberTab.insertAndReturnId(_connection, obj)
  }

  /**
   * Returns how many rows matched the site and tab pair and were changed.
   */
  public override suspend fun update(obj: SubscriberTabEntity): Int = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfCachedSubscriberTab.handle(_connection, obj)
  }

  /**
   * Removes every tab of one site; nothing is returned.
   */
  public override suspend fun deleteSubscriberTabsBySiteId(siteId: Long) {
    val _sql: String = "DELETE FROM subscriber_tab WHERE site_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, siteId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Each emission prepares the copied SQL again and applies the captured arguments. It re-reads
   * only after changes to subscriber_tab.
   */
  protected override fun rawQuery(query: BindArgsQuery): Flow<List<SubscriberTabEntity>> {
    val _rawQuery: RoomRawQuery = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery()
    val _sql: String = _rawQuery.sql
    return createFlow(__db, false, arrayOf("subscriber_tab")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _rawQuery.getBindingFunction().invoke(_stmt)
        val _result: MutableList<SubscriberTabEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_CachedSubscriberTab(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  private fun __entityStatementConverter_CachedSubscriberTab(statement: SQLiteStatement): SubscriberTabEntity {
    val _columnIndexOfTabId: Int = getColumnIndexOrThrow(statement, "tab_id")
    val _columnIndexOfConsumerModeName: Int = getColumnIndexOrThrow(statement, "consumer_mode_name")
    val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(statement, "sort_order")
    val _columnIndexOfIsReservation: Int = getColumnIndexOrThrow(statement, "is_reservation")
    val _columnIndexOfIsEnrollment: Int = getColumnIndexOrThrow(statement, "is_enrollment")
    val _columnIndexOfIsAppointment: Int = getColumnIndexOrThrow(statement, "is_appointment")
    val _columnIndexOfTypeGroupIds: Int = getColumnIndexOrThrow(statement, "type_group_ids")
    val _columnIndexOfTabData: Int = getColumnIndexOrThrow(statement, "tab_data")
    val _columnIndexOfSiteId: Int = getColumnIndexOrThrow(statement, "site_id")
    val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(statement, "timestamp")
    // tabId and sortOrder are read as longs and narrowed to Int. type_group_ids goes through
    // toList only when it is not NULL, and tab_data likewise turns NULL into null.
    val _result: SubscriberTabEntity = SubscriberTabEntity(tabId = statement.getLong(_columnIndexOfTabId).toInt(),name = statement.getText(_columnIndexOfConsumerModeName),sortOrder = statement.getLong(_columnIndexOfSortOrder).toInt(),isReservation = statement.getLong(_columnIndexOfIsReservation).toInt() != 0,isEnrollment = statement.getLong(_columnIndexOfIsEnrollment).toInt() != 0,isAppointment = statement.getLong(_columnIndexOfIsAppointment).toInt() != 0,groupIds = if (statement.isNull(_columnIndexOfTypeGroupIds)) null else __integerListConverters.toList(statement.getText(_columnIndexOfTypeGroupIds)),tabData = if (statement.isNull(_columnIndexOfTabData)) null else statement.getText(_columnIndexOfTabData),siteId = statement.getLong(_columnIndexOfSiteId))
    _result.timestamp = statement.getLong(_columnIndexOfTimestamp)
    return _result
  }

  public companion object {
    /**
     * Returns an empty list; the IntegerListConverters used above is created by this class itself.
     */
    public fun getRequiredTypeConverterClasses(): List<KClass<*>> = emptyList()
  }
}
