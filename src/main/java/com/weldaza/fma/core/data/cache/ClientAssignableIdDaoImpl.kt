/*
 * Reads and writes rows of the client_assignable_id table, each tying a check-in id and a
 * timestamp to a site and client pair. The init block builds two statement adapters once, and
 * insert and update reuse them. Writes run through performSuspending as non-read-only
 * transactions, while the lookup runs read-only without a transaction. A row written by insert can
 * later be found by getByClientAndSite or rewritten by update, and both match on site_id and
 * client_id.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.CachedSubscriberClientCheckInId
import kotlin.reflect.KClass

internal class ClientAssignableIdDaoImpl(
  __db: RoomDatabase,
) : ClientAssignableIdDao() {
  private val __db: RoomDatabase

  private val __insertAdapterOfCachedSubscriberClientCheckInId:
      EntityInsertAdapter<CachedSubscriberClientCheckInId>

  private val __updateAdapterOfCachedSubscriberClientCheckInId:
      EntityDeleteOrUpdateAdapter<CachedSubscriberClientCheckInId>

  init {
    this.__db = __db
    this.__insertAdapterOfCachedSubscriberClientCheckInId = object :
        EntityInsertAdapter<CachedSubscriberClientCheckInId>() {
      // With OR IGNORE, a row that would break a table constraint is skipped without raising, and
      // the existing row stays as it was.
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `client_assignable_id` (`site_id`,`client_id`,`check_in_id`,`timestamp`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement,
          entity: CachedSubscriberClientCheckInId) {
        statement.bindText(1, entity.siteId)
        statement.bindText(2, entity.clientId)
        statement.bindText(3, entity.checkInId)
        statement.bindLong(4, entity.timestamp)
      }
    }
    this.__updateAdapterOfCachedSubscriberClientCheckInId = object :
        EntityDeleteOrUpdateAdapter<CachedSubscriberClientCheckInId>() {
      protected override fun createQuery(): String =
          "UPDATE OR IGNORE `client_assignable_id` SET `site_id` = ?,`client_id` = ?,`check_in_id` = ?,`timestamp` = ? WHERE `client_id` = ? AND `site_id` = ?"

      // Positions 1 to 4 fill the SET list and 5 and 6 fill the WHERE clause in client, site
      // order. Because the key columns are set to their own values, only check_in_id and timestamp
      // actually change.
      protected override fun bind(statement: SQLiteStatement,
          entity: CachedSubscriberClientCheckInId) {
        statement.bindText(1, entity.siteId)
        statement.bindText(2, entity.clientId)
        statement.bindText(3, entity.checkInId)
        statement.bindLong(4, entity.timestamp)
        statement.bindText(5, entity.clientId)
        statement.bindText(6, entity.siteId)
      }
    }
  }

  /**
   * Returns the id that insertAndReturnId reports for the statement; an ignored insert adds no
   * row.
   */
  public override suspend fun insert(obj: CachedSubscriberClientCheckInId): Long =
      performSuspending(__db, false, true) { _connection ->
    val _result: Long =
        __insertAdapterOfCachedSubscriberClientCheckInId.insertAndReturnId(_connection, obj)
    _result
  }

  /**
   * Returns the row count from handle, which is 0 when no row has this entity's client_id and
   * site_id.
   */
  public override suspend fun update(obj: CachedSubscriberClientCheckInId): Int =
      performSuspending(__db, false, true) { _connection ->
    var _result: Int = 0
    _result = __updateAdapterOfCachedSubscriberClientCheckInId.handle(_connection, obj)
    _result
  }

  /**
   * Arguments bind in siteId, clientId order to match the WHERE clause. With LIMIT 1 and a single
   * step() call, at most one row is read, and null is returned when none matches.
   */
  public override suspend fun getByClientAndSite(siteId: String,
      clientId: String): CachedSubscriberClientCheckInId? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM client_assignable_id WHERE site_id = ? AND client_id = ? LIMIT 1"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, siteId)
      _argIndex = 2
      _stmt.bindText(_argIndex, clientId)
      // Columns are found by name, so a result missing any of them throws instead of reading the
      // wrong field.
      val _columnIndexOfSiteId: Int = getColumnIndexOrThrow(_stmt, "site_id")
      val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "client_id")
      val _columnIndexOfCheckInId: Int = getColumnIndexOrThrow(_stmt, "check_in_id")
      val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
      val _result: CachedSubscriberClientCheckInId?
      if (_stmt.step()) {
        val _tmpSiteId: String
        _tmpSiteId = _stmt.getText(_columnIndexOfSiteId)
        val _tmpClientId: String
        _tmpClientId = _stmt.getText(_columnIndexOfClientId)
        val _tmpCheckInId: String
        _tmpCheckInId = _stmt.getText(_columnIndexOfCheckInId)
        // Built from the three text columns, then the stored timestamp is applied through
        // setTimestamp.
        _result = CachedSubscriberClientCheckInId(_tmpSiteId,_tmpClientId,_tmpCheckInId)
        _result.setTimestamp(_stmt.getLong(_columnIndexOfTimestamp))
      } else {
        _result = null
      }
      _result
    }
  }

  public companion object {
    /**
     * This DAO binds only strings and longs, so it needs no type converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
