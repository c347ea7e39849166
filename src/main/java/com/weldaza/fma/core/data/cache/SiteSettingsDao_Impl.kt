/*
 * Stores and reads per-site setting rows in the site_settings table through Room. Reads fetch
 * every row for one site_id, either once as a suspending list or as a Flow that re-queries
 * whenever the table changes. Writes go through two adapters built in init: one inserts and skips
 * conflicting rows, and one rewrites a row matched by site_id and name. A single shared converter
 * turns the setting type into text on write and parses it back on read, so both directions depend
 * on the same names. storeSettings runs the inherited logic inside one transaction, and each
 * single write runs in its own write transaction.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.GenericCachedSiteSetting
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class SiteSettingsDao_Impl(
  __db: RoomDatabase,
) : SiteSettingsDao() {
  /**
   * Database that every query and transaction in this class runs against; each call borrows a
   * connection from it through performSuspending or createFlow.
   */
  private val __db: RoomDatabase

  /**
   * One converter instance is shared by both adapters and both read paths; it maps SiteSettingType
   * to the text stored in the type column and back.
   */
  private val __typeConverter: GenericCachedSiteSetting.SiteSettingType.SiteSettingTypeConverter =
      GenericCachedSiteSetting.SiteSettingType.SiteSettingTypeConverter()

  private val __insertAdapterOfGenericCachedSiteSetting: EntityInsertAdapter<GenericCachedSiteSetting>

  private val __updateAdapterOfGenericCachedSiteSetting:
      EntityDeleteOrUpdateAdapter<GenericCachedSiteSetting>

  init {
    this.__db = __db
    this.__insertAdapterOfGenericCachedSiteSetting = object :
        EntityInsertAdapter<GenericCachedSiteSetting>() {
      // OR IGNORE means a row that conflicts with an existing row is skipped without an error, and
      // the stored values stay as they were.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `site_settings` (`site_id`,`name`,`type`,`value`,`timestamp`) VALUES (?,?,?,?,?)"

      // Bind positions 1 to 5 follow the column order listed in the INSERT, so adding a column
      // means changing both together.
      protected override fun bind(statement: SQLiteStatement, entity: GenericCachedSiteSetting) {
        statement.bindText(1, entity.siteId)
        statement.bindText(2, entity.name)
        statement.bindText(3, __typeConverter.toName(entity.type))
        statement.bindText(4, entity.value)
        statement.bindLong(5, entity.timestamp)
      }
    }
    this.__updateAdapterOfGenericCachedSiteSetting = object :
        EntityDeleteOrUpdateAdapter<GenericCachedSiteSetting>() {
      // Rows are matched by site_id and name, and those two columns are rewritten with the
      // entity's own values. This changes type, value and timestamp but never moves a row to
      // another key.
      protected override fun createQuery(): String = "UPDATE OR IGNORE `site_settings` SET `site_id` = ?,`name` = ?,`type` = ?,`value` = ?,`timestamp` = ? WHERE `site_id` = ? AND `name` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: GenericCachedSiteSetting) {
        statement.bindText(1, entity.siteId)
        statement.bindText(2, entity.name)
        statement.bindText(3, __typeConverter.toName(entity.type))
        statement.bindText(4, entity.value)
        statement.bindLong(5, entity.timestamp)
        // Positions 6 and 7 fill the WHERE clause. For a setting ("s1", "color") the statement
        // becomes SET site_id = 's1', name = 'color', ... WHERE site_id = 's1' AND name = 'color'.
        statement.bindText(6, entity.siteId)
        statement.bindText(7, entity.name)
      }
    }
  }

  /**
   * Wrapping the inherited storeSettings in performInTransactionSuspending makes all its writes
   * commit together, or roll back together if any step throws.
   */
  public override suspend fun storeSettings(siteId: String, settings: List<CachedSiteSetting>): Unit =
      performInTransactionSuspending(__db) {
    super@SiteSettingsDao_Impl.storeSettings(siteId, settings)
  }

  protected override fun observeAllSettings(siteId: String): Flow<List<GenericCachedSiteSetting>> {
    val _sql: String = "SELECT * FROM site_settings WHERE site_id=?"
    // The flow is tied to the whole site_settings table, so it emits a fresh list after each
    // change to that table, not only after changes for this siteId.
    return createFlow(__db, false, arrayOf("site_settings")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, siteId)
        // Column positions are looked up by name once before the loop; this throws if SELECT * no
        // longer returns one of these columns.
        val _columnIndexOfSiteId: Int = getColumnIndexOrThrow(_stmt, "site_id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<GenericCachedSiteSetting> = mutableListOf()
        while (_stmt.step()) {
          val _item: GenericCachedSiteSetting
          val _tmpSiteId: String
          _tmpSiteId = _stmt.getText(_columnIndexOfSiteId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpType: GenericCachedSiteSetting.SiteSettingType
          // The stored text goes back through the same converter that produced it on write.
          _tmpType = __typeConverter.fromName(_stmt.getText(_columnIndexOfType))
          val _tmpValue: String
          _tmpValue = _stmt.getText(_columnIndexOfValue)
          _item = GenericCachedSiteSetting(_tmpSiteId,_tmpName,_tmpType,_tmpValue)
          // timestamp is not a constructor argument, so it is copied onto the item after
          // construction.
          _item.timestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed even if a read or conversion throws partway through the loop.
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same query and row mapping as observeAllSettings, but runs once as a read-only call
   * outside a transaction; a siteId with no rows gives an empty list.
   */
  protected override suspend fun loadAllSettings(siteId: String): List<GenericCachedSiteSetting> {
    val _sql: String = "SELECT * FROM site_settings WHERE site_id=?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, siteId)
        val _columnIndexOfSiteId: Int = getColumnIndexOrThrow(_stmt, "site_id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<GenericCachedSiteSetting> = mutableListOf()
        while (_stmt.step()) {
          val _item: GenericCachedSiteSetting
          val _tmpSiteId: String
          _tmpSiteId = _stmt.getText(_columnIndexOfSiteId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpType: GenericCachedSiteSetting.SiteSettingType
          _tmpType = __typeConverter.fromName(_stmt.getText(_columnIndexOfType))
          val _tmpValue: String
          _tmpValue = _stmt.getText(_columnIndexOfValue)
          _item = GenericCachedSiteSetting(_tmpSiteId,_tmpName,_tmpType,_tmpValue)
          _item.timestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the insert adapter in a write transaction and returns the row id it reports.
   */
  protected override suspend fun insertSetting(siteSetting: GenericCachedSiteSetting): Long {
    val _result: Long = performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfGenericCachedSiteSetting.insertAndReturnId(_connection, siteSetting)
    }
    return _result
  }

  /**
   * Returns how many rows the update changed: 1 when a row with this site_id and name is
   * rewritten, and 0 when none matches or OR IGNORE skips it.
   */
  protected override suspend fun updateSetting(siteSetting: GenericCachedSiteSetting): Int {
    val _result: Int = performSuspending(__db, false, true) { _connection ->
      var _result: Int = 0
      _result +=
          __updateAdapterOfGenericCachedSiteSetting.handle(_connection, siteSetting)
      _result
    }
    return _result
  }

  /**
   * Removes every setting of one site in a single statement inside a write transaction; a siteId
   * with no rows deletes nothing.
   */
  public override suspend fun deleteSettings(siteId: String) {
    val _sql: String = "DELETE FROM site_settings WHERE site_id=?"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, siteId)
        // One step executes the DELETE, which produces no rows to read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list, since the one converter this class uses is created here rather than
     * supplied from outside.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
