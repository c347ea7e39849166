/*
 * Persists user_site rows and publishes them as a live list, using connections taken from the
 * RoomDatabase passed in. insert and update hand an entity to one of two statement adapters on a
 * writable connection inside a transaction. observeUserSites reads every row through
 * __entityStatementConverter_CachedUserSite, the only place in this class where rows become
 * UserSiteEntity objects. Both adapters and the converter bind or read the same six columns, so a
 * column added to the table must be added to all three. deleteAllUserSites empties the table and
 * reports nothing back.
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
import com.weldaza.fma.core.data.cache.entities.UserSiteEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "UNUSED_IMPORT", "RedundantVisibilityModifier")
public class UserSiteDao_Impl(
  __db: RoomDatabase,
) : UserSiteDao() {
  private val __db: RoomDatabase = __db

  /**
   * INSERT OR IGNORE leaves a stored row with a colliding id untouched and skips the new one.
   * insertAndReturnId then yields the new row id, or -1 when the insert was ignored.
   */
  private val __insertAdapterOfCachedUserSite: EntityInsertAdapter<UserSiteEntity> = object : EntityInsertAdapter<UserSiteEntity>() {
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `user_site` (`id`,`connect_user_id`,`site_id`,`site_name`,`site_client_id`,`timestamp`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: UserSiteEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.connectUserId)
        // siteId and siteClientId are widened from Int for binding. The converter narrows them
        // back with toInt(), which returns the same value because it was written from an Int.
        statement.bindLong(3, entity.siteId.toLong())
        statement.bindText(4, entity.siteName)
        statement.bindLong(5, entity.siteClientId.toLong())
        statement.bindLong(6, entity.timestamp)
      }
    }

  private val __updateAdapterOfCachedUserSite: EntityDeleteOrUpdateAdapter<UserSiteEntity> = object : EntityDeleteOrUpdateAdapter<UserSiteEntity>() {
      protected override fun createQuery(): String = "UPDATE OR IGNORE `user_site` SET `id` = ?,`connect_user_id` = ?,`site_id` = ?,`site_name` = ?,`site_client_id` = ?,`timestamp` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: UserSiteEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.connectUserId)
        statement.bindLong(3, entity.siteId.toLong())
        statement.bindText(4, entity.siteName)
        statement.bindLong(5, entity.siteClientId.toLong())
        statement.bindLong(6, entity.timestamp)
        // Parameter 7 fills WHERE `id` = ?, so the row with entity.id is rewritten in place.
        // handle returns 0 when no row has that id or when the change was ignored.
        statement.bindLong(7, entity.id)
      }
    }

  public override suspend fun insert(obj: UserSiteEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedUserSite.insertAndReturnId(_connection, obj)
  }

  public override suspend fun update(obj: UserSiteEntity): Int = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfCachedUserSite.handle(_connection, obj)
  }

  /**
   * The flow runs the SELECT again whenever user_site is written and emits the whole table each
   * time, or an empty list when there are no rows. The query runs outside a transaction.
   */
  public override fun observeUserSites(): Flow<List<UserSiteEntity>> {
    val _sql: String = "SELECT * FROM user_site"
    return createFlow(__db, false, arrayOf("user_site")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<UserSiteEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_CachedUserSite(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Nothing is returned, so callers can't learn how many rows were removed. A single step() is
   * enough because a DELETE produces no result rows.
   */
  public override suspend fun deleteAllUserSites() {
    val _sql: String = "DELETE FROM user_site"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Columns are found by name, so the order of SELECT * doesn't matter, and a missing column
   * throws. timestamp is assigned after construction because the constructor takes no parameter
   * for it.
   */
  private fun __entityStatementConverter_CachedUserSite(statement: SQLiteStatement): UserSiteEntity {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(statement, "id")
    val _columnIndexOfConnectUserId: Int = getColumnIndexOrThrow(statement, "connect_user_id")
    val _columnIndexOfSiteId: Int = getColumnIndexOrThrow(statement, "site_id")
    val _columnIndexOfSiteName: Int = getColumnIndexOrThrow(statement, "site_name")
    val _columnIndexOfSiteClientId: Int = getColumnIndexOrThrow(statement, "site_client_id")
    val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(statement, "timestamp")
    val _result: UserSiteEntity = UserSiteEntity(id = statement.getLong(_columnIndexOfId),connectUserId = statement.getText(_columnIndexOfConnectUserId),siteId = statement.getLong(_columnIndexOfSiteId).toInt(),siteName = statement.getText(_columnIndexOfSiteName),siteClientId = statement.getLong(_columnIndexOfSiteClientId).toInt())
    _result.timestamp = statement.getLong(_columnIndexOfTimestamp)
    return _result
  }

  public companion object {
    public fun getRequiredTypeConverterClasses(): List<KClass<*>> = emptyList()
  }
}
