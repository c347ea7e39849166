/*
 * Reads and writes CachedCountry rows in the country table for CountryDao through a RoomDatabase.
 * insert, update and deleteAll run on a writer connection inside a transaction via
 * performSuspending, while queryRaw uses a read-only connection outside one. Both raw-query paths
 * copy a BindArgsQuery into a RoomRawQuery, prepare it, apply its bindings and map each row with
 * one shared converter. observeRawQuery wraps that work in a Flow that runs again whenever the
 * country table is invalidated. Each prepared statement is closed in a finally block, even when
 * stepping or mapping throws.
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
import com.weldaza.fma.core.data.cache.entities.CachedCountry
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "UNUSED_IMPORT", "RedundantVisibilityModifier")
public class CountryDao_Impl(
  __db: RoomDatabase,
) : CountryDao() {
  private val __db: RoomDatabase = __db

  /**
   * Both adapters are built once when the DAO is created and reused on each insert or update call.
   */
  private val __insertAdapterOfCachedCountry: EntityInsertAdapter<CachedCountry> = CountryInsertAdapter()

  private val __updateAdapterOfCachedCountry: EntityDeleteOrUpdateAdapter<CachedCountry> = CountryUpdateAdapter()

  /**
   * Returns the row id that insertAndReturnId reports for the written row.
   */
  public override suspend fun insert(obj: CachedCountry): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedCountry.insertAndReturnId(_connection, obj)
  }

  /**
   * Returns the row count that the adapter's handle reports for this update.
   */
  public override suspend fun update(obj: CachedCountry): Int = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfCachedCountry.handle(_connection, obj)
  }

  public override suspend fun deleteAll(): Int {
    val _sql: String = "DELETE FROM country"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
        // This must run after step and on the same connection, because it reads that connection's
        // change count. Emptying a table of 12 rows returns 12, and an already empty table returns
        // 0.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The Flow watches only the country table, so changes to other tables that sql reads do not make
   * it emit again.
   */
  protected override fun observeRawQuery(sql: BindArgsQuery): Flow<List<CachedCountry>> {
    val _rawQuery: RoomRawQuery = RoomSQLiteQuery.copyFrom(sql).toRoomRawQuery()
    val _sql: String = _rawQuery.sql
    return createFlow(__db, false, arrayOf("country")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The caller's arguments are bound before the first step, so every placeholder has a value
        // when the query runs.
        _rawQuery.getBindingFunction().invoke(_stmt)
        val _result: MutableList<CachedCountry> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_CachedCountry(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  protected override suspend fun queryRaw(sql: BindArgsQuery): List<CachedCountry> {
    val _rawQuery: RoomRawQuery = RoomSQLiteQuery.copyFrom(sql).toRoomRawQuery()
    val _sql: String = _rawQuery.sql
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _rawQuery.getBindingFunction().invoke(_stmt)
        val _result: MutableList<CachedCountry> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_CachedCountry(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This is called once per result row. Each column lookup throws if the query's result lacks that
   * column, so raw SQL must select all five columns, for example with SELECT *.
   */
  private fun __entityStatementConverter_CachedCountry(statement: SQLiteStatement): CachedCountry {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(statement, "id")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(statement, "name")
    val _columnIndexOfCode: Int = getColumnIndexOrThrow(statement, "code")
    val _columnIndexOfPhoneCode: Int = getColumnIndexOrThrow(statement, "phone_code")
    val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(statement, "timestamp")
    // id is read as a 64-bit value and narrowed with toInt, so a stored 4294967297 becomes 1. Only
    // phone_code is checked for NULL before it is read.
    val _result: CachedCountry = CachedCountry(id = statement.getLong(_columnIndexOfId).toInt(),name = statement.getText(_columnIndexOfName),code = statement.getText(_columnIndexOfCode),phoneCode = if (statement.isNull(_columnIndexOfPhoneCode)) null else statement.getText(_columnIndexOfPhoneCode))
    // timestamp is not a constructor argument, so it is assigned after the entity is built.
    _result.timestamp = statement.getLong(_columnIndexOfTimestamp)
    return _result
  }

  public companion object {
    public fun getRequiredTypeConverterClasses(): List<KClass<*>> = emptyList()
  }
}
