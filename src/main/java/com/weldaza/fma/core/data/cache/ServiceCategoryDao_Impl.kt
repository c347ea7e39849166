/*
 * Caches service categories per gym in the service_categories table. observeRawQuery turns a
 * caller's BindArgsQuery into a Flow that re-runs whenever service_categories is invalidated, and
 * deleteByGymId clears the rows of one gym. Writes run on a writable connection inside a
 * transaction. Row mapping goes through a single converter keyed on column names.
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
import com.weldaza.fma.core.data.cache.entities.CachedServiceCategory
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "UNUSED_IMPORT", "RedundantVisibilityModifier")
public class ServiceCategoryDao_Impl(
  __db: RoomDatabase,
) : ServiceCategoryDao() {
  private val __db: RoomDatabase = __db

  private val __insertAdapterOfCachedServiceCategory: EntityInsertAdapter<CachedServiceCategory> = ServiceCategoryInsertAdapter()

  private val __updateAdapterOfCachedServiceCategory: EntityDeleteOrUpdateAdapter<CachedServiceCategory> = ServiceCategoryUpdateAdapter()

  /**
   * Writable, transactional insert; returns what insertAndReturnId yields.
   */
  public override suspend fun insert(obj: CachedServiceCategory): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedServiceCategory.insertAndReturnId(_connection, obj)
  }

  /**
   * Returns how many rows the update adapter changed.
   */
  public override suspend fun update(obj: CachedServiceCategory): Int = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfCachedServiceCategory.handle(_connection, obj)
  }

  /**
   * Copies the caller's SQL and bound arguments into a RoomRawQuery once. Each emission then
   * prepares a new statement from it and applies the same bindings.
   */
  protected override fun observeRawQuery(sql: BindArgsQuery): Flow<List<CachedServiceCategory>> {
    val _rawQuery: RoomRawQuery = RoomSQLiteQuery.copyFrom(sql).toRoomRawQuery()
    val _sql: String = _rawQuery.sql
    // Only service_categories is watched, so changes to any other table a raw query reads do not
    // trigger a re-run.
    return createFlow(__db, false, arrayOf("service_categories")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _rawQuery.getBindingFunction().invoke(_stmt)
        val _result: MutableList<CachedServiceCategory> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_CachedServiceCategory(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * gym_id is bound as a long, matching the getLong read in the converter. Rows of other gyms are
   * left untouched, and nothing is returned.
   */
  public override suspend fun deleteByGymId(gymId: Long) {
    val _sql: String = "DELETE FROM service_categories WHERE gym_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, gymId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  private fun __entityStatementConverter_CachedServiceCategory(statement: SQLiteStatement): CachedServiceCategory {
    val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(statement, "category_id")
    val _columnIndexOfGymId: Int = getColumnIndexOrThrow(statement, "gym_id")
    val _columnIndexOfType: Int = getColumnIndexOrThrow(statement, "type")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(statement, "name")
    val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(statement, "timestamp")
    // category_id and gym_id are read as longs, and type and name as non-null text; timestamp is
    // set afterward.
    val _result: CachedServiceCategory = CachedServiceCategory(categoryId = statement.getLong(_columnIndexOfCategoryId),gymId = statement.getLong(_columnIndexOfGymId),type = statement.getText(_columnIndexOfType),name = statement.getText(_columnIndexOfName))
    _result.timestamp = statement.getLong(_columnIndexOfTimestamp)
    return _result
  }

  public companion object {
    public fun getRequiredTypeConverterClasses(): List<KClass<*>> = emptyList()
  }
}
