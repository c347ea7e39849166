/*
 * Holds ClientEntity rows in the related_user_identity_info table, with reads and deletes that
 * always cover the whole table. Inserts, updates and deleteAll run on a writable connection inside
 * a transaction, while getAll runs read-only without one. Every row read is mapped by one
 * converter that finds its columns by name.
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
import com.weldaza.fma.core.data.cache.entities.ClientEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "UNUSED_IMPORT", "RedundantVisibilityModifier")
public class RelatedUserIdentityInfoDao_Impl(
  __db: RoomDatabase,
) : RelatedUserIdentityInfoDao() {
  private val __db: RoomDatabase = __db

  private val __insertAdapterOfClientEntity: EntityInsertAdapter<ClientEntity> = RelatedUserIdentityInfoInsertAdapter()

  private val __updateAdapterOfClientEntity: EntityDeleteOrUpdateAdapter<ClientEntity> = RelatedUserIdentityInfoUpdateAdapter()

  /**
   * Returns what insertAndReturnId yields for the inserted row.
   */
  public override suspend fun insert(obj: ClientEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfClientEntity.insertAndReturnId(_connection, obj)
  }

  /**
   * Returns the number of rows the update adapter changed; 0 means nothing matched.
   */
  public override suspend fun update(obj: ClientEntity): Int = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfClientEntity.handle(_connection, obj)
  }

  /**
   * Deletes every row and returns how many were removed, read from the connection's change count
   * after the one step; an empty table gives 0.
   */
  public override suspend fun deleteAll(): Int {
    val _sql: String = "DELETE FROM related_user_identity_info"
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
   * There is no filter: returns all rows in whatever order SQLite yields them, or an empty list.
   */
  public override suspend fun getAll(): List<ClientEntity> {
    val _sql: String = "SELECT * FROM related_user_identity_info"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<ClientEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_ClientEntity(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  private fun __entityStatementConverter_ClientEntity(statement: SQLiteStatement): ClientEntity {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(statement, "id")
    val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(statement, "first_name")
    val _columnIndexOfLastName: Int = getColumnIndexOrThrow(statement, "last_name")
    val _columnIndexOfRole: Int = getColumnIndexOrThrow(statement, "role")
    val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(statement, "timestamp")
    // All four text columns use non-null getters. timestamp is assigned after construction because
    // the constructor does not take it.
    val _result: ClientEntity = ClientEntity(id = statement.getText(_columnIndexOfId),firstName = statement.getText(_columnIndexOfFirstName),lastName = statement.getText(_columnIndexOfLastName),role = statement.getText(_columnIndexOfRole))
    _result.timestamp = statement.getLong(_columnIndexOfTimestamp)
    return _result
  }

  public companion object {
    public fun getRequiredTypeConverterClasses(): List<KClass<*>> = emptyList()
  }
}
