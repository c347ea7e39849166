/*
 * Stores favourite location ids as CachedFavoriteWapLocationId rows in favorite_wap_location_id,
 * implementing FavoriteWapLocationDao, which is also reachable under the FavoriteLocationCache
 * alias. insert, update and deleteById each run in a write transaction through performSuspending.
 * getAll reads on a read-only connection and maps each row with the private converter. Each
 * statement it prepares is closed in a finally block.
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
import com.weldaza.fma.core.data.cache.entities.CachedFavoriteWapLocationId
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "UNUSED_IMPORT", "RedundantVisibilityModifier")
public class FavoriteLocationIdDao_Impl(
  __db: RoomDatabase,
) : FavoriteWapLocationDao() {
  private val __db: RoomDatabase = __db

  private val __insertAdapterOfCachedFavoriteWapLocationId: EntityInsertAdapter<CachedFavoriteWapLocationId> = FavoriteLocationIdInsertAdapter()

  private val __updateAdapterOfCachedFavoriteWapLocationId: EntityDeleteOrUpdateAdapter<CachedFavoriteWapLocationId> = FavoriteLocationIdUpdateAdapter()

  public override suspend fun insert(obj: CachedFavoriteWapLocationId): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedFavoriteWapLocationId.insertAndReturnId(_connection, obj)
  }

  public override suspend fun update(obj: CachedFavoriteWapLocationId): Int = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfCachedFavoriteWapLocationId.handle(_connection, obj)
  }

  /**
   * Returns an empty list when the table has no rows. The query has no ORDER BY, so the order of
   * the rows is whatever order SQLite scans them in.
   */
  public override suspend fun getAll(): List<CachedFavoriteWapLocationId> {
    val _sql: String = "SELECT * FROM favorite_wap_location_id"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<CachedFavoriteWapLocationId> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_CachedFavoriteWapLocationId(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deleting an id that is not stored changes nothing and raises no error. The number of deleted
   * rows is not returned to the caller.
   */
  public override suspend fun deleteById(id: Long) {
    val _sql: String = "DELETE FROM favorite_wap_location_id WHERE wap_location_id=?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The id is bound as a 64-bit integer, so the full Long range matches wap_location_id
        // without narrowing, unlike the reads in the other converters.
        _stmt.bindLong(1, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Both wap_location_id and timestamp must be present in the result, or getColumnIndexOrThrow
   * throws. The timestamp is set after construction because the constructor takes only the id.
   */
  private fun __entityStatementConverter_CachedFavoriteWapLocationId(statement: SQLiteStatement): CachedFavoriteWapLocationId {
    val _columnIndexOfWapLocationId: Int = getColumnIndexOrThrow(statement, "wap_location_id")
    val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(statement, "timestamp")
    val _result: CachedFavoriteWapLocationId = CachedFavoriteWapLocationId(wapLocationId = statement.getLong(_columnIndexOfWapLocationId))
    _result.timestamp = statement.getLong(_columnIndexOfTimestamp)
    return _result
  }

  public companion object {
    public fun getRequiredTypeConverterClasses(): List<KClass<*>> = emptyList()
  }
}
