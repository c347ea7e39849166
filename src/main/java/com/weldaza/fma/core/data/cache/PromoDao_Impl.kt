/*
 * Stores and reads cached promo rows in the promos table through a RoomDatabase. Writes (insert,
 * update, deletePromos) run on a writable connection inside a transaction, while getPromos runs
 * read-only without one. Both getPromos and deletePromos select rows by the pair of group id and
 * gym id. Every result row becomes a CachedPromo through one shared converter that finds columns
 * by name, so the SELECT * result must keep those column names.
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
import com.weldaza.fma.core.data.cache.entities.CachedPromo
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "UNUSED_IMPORT", "RedundantVisibilityModifier")
public class PromoDao_Impl(
  __db: RoomDatabase,
) : BmaDao() {
  private val __db: RoomDatabase = __db

  /**
   * A single adapter instance serves every insert call; insertAndReturnId runs on the connection
   * that performSuspending hands in.
   */
  private val __insertAdapterOfCachedPromo: EntityInsertAdapter<CachedPromo> = PromoInsertAdapter()

  private val __updateAdapterOfCachedPromo: EntityDeleteOrUpdateAdapter<CachedPromo> = PromoUpdateAdapter()

  /**
   * The flags are read-only false and in-transaction true, so the insert gets a writable
   * connection wrapped in its own transaction.
   */
  public override suspend fun insert(obj: CachedPromo): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedPromo.insertAndReturnId(_connection, obj)
  }

  /**
   * Returns the count from handle, meaning how many rows the adapter's update changed; 0 means no
   * stored row matched.
   */
  public override suspend fun update(obj: CachedPromo): Int = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfCachedPromo.handle(_connection, obj)
  }

  /**
   * Both ids must match: a row whose group_id matches but whose gym_id differs is not returned.
   * When nothing matches, the result is an empty list, not null.
   */
  public override suspend fun getPromos(groupId: String, gymId: String): List<CachedPromo> {
    val _sql: String = "SELECT * FROM promos WHERE group_id = ? AND gym_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The statement is closed in finally, so it is released even if binding, stepping or a
      // column lookup throws.
      try {
        _stmt.bindText(1, groupId)
        _stmt.bindText(2, gymId)
        val _result: MutableList<CachedPromo> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_CachedPromo(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the number of rows deleted, read from the connection's change counter right after the
   * single step. For example, three matching rows give 3 and none give 0.
   */
  public override suspend fun deletePromos(groupId: String, gymId: String): Int {
    val _sql: String = "DELETE FROM promos WHERE group_id = ? AND gym_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, groupId)
        _stmt.bindText(2, gymId)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  private fun __entityStatementConverter_CachedPromo(statement: SQLiteStatement): CachedPromo {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(statement, "id")
    val _columnIndexOfGymId: Int = getColumnIndexOrThrow(statement, "gym_id")
    val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(statement, "group_id")
    val _columnIndexOfNumber: Int = getColumnIndexOrThrow(statement, "number")
    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(statement, "title")
    val _columnIndexOfUrl: Int = getColumnIndexOrThrow(statement, "url")
    val _columnIndexOfLink: Int = getColumnIndexOrThrow(statement, "link")
    val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(statement, "timestamp")
    // Text and long columns use non-null getters, so each of these columns is read as holding a
    // value. timestamp is not a constructor parameter, so it is assigned after construction.
    val _result: CachedPromo = CachedPromo(id = statement.getText(_columnIndexOfId),gymId = statement.getText(_columnIndexOfGymId),groupId = statement.getText(_columnIndexOfGroupId),number = statement.getLong(_columnIndexOfNumber),title = statement.getText(_columnIndexOfTitle),url = statement.getText(_columnIndexOfUrl),link = statement.getText(_columnIndexOfLink))
    _result.timestamp = statement.getLong(_columnIndexOfTimestamp)
    return _result
  }

  public companion object {
    /**
     * Returns an empty list; no type converter classes are reported for this DAO.
     */
    public fun getRequiredTypeConverterClasses(): List<KClass<*>> = emptyList()
  }
}
