/*
 * Maps CachedGenderOption rows for GenderOptionsDao. insert and update delegate to entity adapters
 * inside a write transaction. rawQueryGenderOptions runs caller-supplied SQL with its bound
 * arguments on a read-only connection. The query is copied into a RoomRawQuery, prepared, bound
 * and stepped to the end, and each row becomes a CachedGenderOption through the private converter.
 * The statement is closed afterwards whether or not mapping throws.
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
import com.weldaza.fma.core.data.cache.entities.CachedGenderOption
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "UNUSED_IMPORT", "RedundantVisibilityModifier")
public class GenderOptionsDao_Impl(
  __db: RoomDatabase,
) : GenderOptionsDao() {
  private val __db: RoomDatabase = __db

  /**
   * The adapters are created once per DAO instance and shared by every insert and update call.
   */
  private val __insertAdapterOfCachedGenderOption: EntityInsertAdapter<CachedGenderOption> = GenderOptionsInsertAdapter()

  private val __updateAdapterOfCachedGenderOption: EntityDeleteOrUpdateAdapter<CachedGenderOption> = GenderOptionsUpdateAdapter()

  public override suspend fun insert(obj: CachedGenderOption): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedGenderOption.insertAndReturnId(_connection, obj)
  }

  public override suspend fun update(obj: CachedGenderOption): Int = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfCachedGenderOption.handle(_connection, obj)
  }

  /**
   * An empty result gives an empty list, not null.
   */
  protected override suspend fun rawQueryGenderOptions(sql: BindArgsQuery): List<CachedGenderOption> {
    val _rawQuery: RoomRawQuery = RoomSQLiteQuery.copyFrom(sql).toRoomRawQuery()
    val _sql: String = _rawQuery.sql
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Arguments must be bound before the first step, or the placeholders in the caller's SQL
        // would run unbound.
        _rawQuery.getBindingFunction().invoke(_stmt)
        val _result: MutableList<CachedGenderOption> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_CachedGenderOption(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The query must return all six columns, or the lookup throws.
   */
  private fun __entityStatementConverter_CachedGenderOption(statement: SQLiteStatement): CachedGenderOption {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(statement, "id")
    val _columnIndexOfSiteId: Int = getColumnIndexOrThrow(statement, "site_id")
    val _columnIndexOfGenderOptionName: Int = getColumnIndexOrThrow(statement, "gender_option_name")
    val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(statement, "is_active")
    val _columnIndexOfIsSystem: Int = getColumnIndexOrThrow(statement, "is_system")
    val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(statement, "timestamp")
    // is_active and is_system are stored as integers, and any nonzero value maps to true, so 2
    // reads as true and 0 as false. id and site_id are narrowed from Long with toInt.
    val _result: CachedGenderOption = CachedGenderOption(id = statement.getLong(_columnIndexOfId).toInt(),siteId = statement.getLong(_columnIndexOfSiteId).toInt(),genderOptionName = statement.getText(_columnIndexOfGenderOptionName),isActive = statement.getLong(_columnIndexOfIsActive).toInt() != 0,isSystem = statement.getLong(_columnIndexOfIsSystem).toInt() != 0)
    _result.timestamp = statement.getLong(_columnIndexOfTimestamp)
    return _result
  }

  public companion object {
    public fun getRequiredTypeConverterClasses(): List<KClass<*>> = emptyList()
  }
}
