/*
 * Caches province options as OptionEntity rows in the province table and serves them through
 * queries that callers build. A caller hands a BindArgsQuery to queryRaw for a one-off read, or to
 * observeRawQuery for a Flow that re-runs whenever the province table is invalidated. Both methods
 * copy the query's SQL and arguments into a RoomRawQuery before preparing it. Inserts, updates and
 * deleteAllProvinces run on a writable connection in a transaction, and one converter maps every
 * row that is read.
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
import com.weldaza.fma.core.data.cache.entities.OptionEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "UNUSED_IMPORT", "RedundantVisibilityModifier")
public class ProvinceDao_Impl(
  __db: RoomDatabase,
) : ProvinceDao() {
  private val __db: RoomDatabase = __db

  private val __insertAdapterOfOptionEntity: EntityInsertAdapter<OptionEntity> = ProvinceInsertAdapter()

  private val __updateAdapterOfOptionEntity: EntityDeleteOrUpdateAdapter<OptionEntity> = ProvinceUpdateAdapter()

  /**
   * Writable, transactional call; returns what insertAndReturnId yields for the inserted row.
   */
  public override suspend fun insert(obj: OptionEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfOptionEntity.insertAndReturnId(_connection, obj)
  }

  public override suspend fun update(obj: OptionEntity): Int = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfOptionEntity.handle(_connection, obj)
  }

  /**
   * Clears the whole table because there is no WHERE clause, and returns how many rows were
   * removed, or 0 when the table was already empty.
   */
  public override suspend fun deleteAllProvinces(): Int {
    val _sql: String = "DELETE FROM province"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The SQL is captured once here, but the block below prepares and binds it again on every
   * emission, so each table change yields a freshly read list.
   */
  protected override fun observeRawQuery(sql: BindArgsQuery): Flow<List<OptionEntity>> {
    val _rawQuery: RoomRawQuery = RoomSQLiteQuery.copyFrom(sql).toRoomRawQuery()
    val _sql: String = _rawQuery.sql
    // Only the province table is watched. If a raw query also reads other tables, changes to those
    // tables alone do not trigger a new emission.
    return createFlow(__db, false, arrayOf("province")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Applies the arguments captured from the BindArgsQuery to the freshly prepared statement.
        _rawQuery.getBindingFunction().invoke(_stmt)
        val _result: MutableList<OptionEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_OptionEntity(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Follows the same read path as observeRawQuery, but runs once on a read-only connection without
   * a transaction and returns the list directly.
   */
  protected override suspend fun queryRaw(sql: BindArgsQuery): List<OptionEntity> {
    val _rawQuery: RoomRawQuery = RoomSQLiteQuery.copyFrom(sql).toRoomRawQuery()
    val _sql: String = _rawQuery.sql
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _rawQuery.getBindingFunction().invoke(_stmt)
        val _result: MutableList<OptionEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_OptionEntity(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  private fun __entityStatementConverter_OptionEntity(statement: SQLiteStatement): OptionEntity {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(statement, "id")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(statement, "name")
    val _columnIndexOfCode: Int = getColumnIndexOrThrow(statement, "code")
    val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(statement, "countryCode")
    val _columnIndexOfCountryId: Int = getColumnIndexOrThrow(statement, "countryId")
    val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(statement, "timestamp")
    // Column names are matched exactly, including the camel-case countryCode and countryId. id and
    // countryId are read as longs and the rest as non-null text.
    val _result: OptionEntity = OptionEntity(id = statement.getLong(_columnIndexOfId),name = statement.getText(_columnIndexOfName),code = statement.getText(_columnIndexOfCode),countryCode = statement.getText(_columnIndexOfCountryCode),countryId = statement.getLong(_columnIndexOfCountryId))
    _result.timestamp = statement.getLong(_columnIndexOfTimestamp)
    return _result
  }

  public companion object {
    public fun getRequiredTypeConverterClasses(): List<KClass<*>> = emptyList()
  }
}
