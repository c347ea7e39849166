/*
 * Caches staff members per site in the staff table and reads them back as CachedStaff.
 * getStaffPage returns up to a caller-given number of a site's rows, and getStaffById looks up one
 * member by id within a site; both run read-only without a transaction. Inserts and updates go
 * through adapter instances on a writable, transactional connection. The one converter maps
 * thirteen constructor fields plus timestamp, turning the three integer flag columns into
 * Booleans.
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
import com.weldaza.fma.core.data.cache.entities.CachedStaff
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "UNUSED_IMPORT", "RedundantVisibilityModifier")
public class StaffDao_Impl(
  __db: RoomDatabase,
) : StaffDao() {
  private val __db: RoomDatabase = __db

  private val __insertAdapterOfCachedStaff: EntityInsertAdapter<CachedStaff> = StaffInsertAdapter()

  private val __updateAdapterOfCachedStaff: EntityDeleteOrUpdateAdapter<CachedStaff> = StaffUpdateAdapter()

  /**
   * Writable, transactional insert; returns what insertAndReturnId yields.
   */
  public override suspend fun insert(obj: CachedStaff): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedStaff.insertAndReturnId(_connection, obj)
  }

  /**
   * Returns how many rows the update adapter changed.
   */
  public override suspend fun update(obj: CachedStaff): Int = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfCachedStaff.handle(_connection, obj)
  }

  /**
   * pageSize is bound to LIMIT as a long, and with no ORDER BY the page holds rows in whatever
   * order SQLite returns them. A pageSize of 0 gives an empty list, and in SQLite a negative limit
   * means no limit at all.
   */
  public override suspend fun getStaffPage(siteId: String, pageSize: Int): List<CachedStaff> {
    val _sql: String = "SELECT * FROM staff WHERE staff.site_id = ? LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, siteId)
        _stmt.bindLong(2, pageSize.toLong())
        val _result: MutableList<CachedStaff> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_CachedStaff(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Both the id and the site must match; when no row does, the result is null.
   */
  public override suspend fun getStaffById(staffId: Long, siteId: String): CachedStaff? {
    val _sql: String = "SELECT * FROM staff WHERE staff.id = ? AND staff.site_id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, staffId)
        _stmt.bindText(2, siteId)
        // step() returns true only when a row was produced, so the converter runs at most once and
        // maps only the first matching row.
        if (_stmt.step()) __entityStatementConverter_CachedStaff(_stmt) else null
      } finally {
        _stmt.close()
      }
    }
  }

  private fun __entityStatementConverter_CachedStaff(statement: SQLiteStatement): CachedStaff {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(statement, "id")
    val _columnIndexOfSiteId: Int = getColumnIndexOrThrow(statement, "site_id")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(statement, "name")
    val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(statement, "first_name")
    val _columnIndexOfLastName: Int = getColumnIndexOrThrow(statement, "last_name")
    val _columnIndexOfEmail: Int = getColumnIndexOrThrow(statement, "email")
    val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(statement, "image_url")
    val _columnIndexOfGender: Int = getColumnIndexOrThrow(statement, "gender")
    val _columnIndexOfBio: Int = getColumnIndexOrThrow(statement, "bio")
    val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(statement, "sort_order")
    val _columnIndexOfIsAssistant: Int = getColumnIndexOrThrow(statement, "is_assistant")
    val _columnIndexOfIsReservationStaff: Int = getColumnIndexOrThrow(statement, "is_reservation_staff")
    val _columnIndexOfIsAppointmentStaff: Int = getColumnIndexOrThrow(statement, "is_appointment_staff")
    val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(statement, "timestamp")
    // Each flag column is read as a long, and any nonzero value maps to true: for example, 1 or 2
    // give true and 0 gives false. sort_order is read as text, not as a number.
    val _result: CachedStaff = CachedStaff(id = statement.getLong(_columnIndexOfId),siteId = statement.getText(_columnIndexOfSiteId),name = statement.getText(_columnIndexOfName),firstName = statement.getText(_columnIndexOfFirstName),lastName = statement.getText(_columnIndexOfLastName),email = statement.getText(_columnIndexOfEmail),imageUrl = statement.getText(_columnIndexOfImageUrl),gender = statement.getText(_columnIndexOfGender),bio = statement.getText(_columnIndexOfBio),sortOrder = statement.getText(_columnIndexOfSortOrder),isAssistant = statement.getLong(_columnIndexOfIsAssistant).toInt() != 0,isReservationStaff = statement.getLong(_columnIndexOfIsReservationStaff).toInt() != 0,isAppointmentStaff = statement.getLong(_columnIndexOfIsAppointmentStaff).toInt() != 0)
    _result.timestamp = statement.getLong(_columnIndexOfTimestamp)
    return _result
  }

  public companion object {
    public fun getRequiredTypeConverterClasses(): List<KClass<*>> = emptyList()
  }
}
