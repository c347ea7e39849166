/*
 * Caches wap_location rows and serves them through SQL built by the caller, using connections from
 * the RoomDatabase passed in. Single inserts and updates go through two statement adapters on a
 * writable, transactional connection, and upsertAll runs the inherited upsertAll inside one
 * transaction. rawQuery and observeRawQuery bind the caller's arguments to its SQL. They turn each
 * result row into a WapLocationEntity through __entityStatementConverter_CachedWapLocation. The
 * adapters and the converter share one twelve-column layout, so a schema change must touch all
 * three.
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
import com.weldaza.fma.core.data.cache.entities.WapLocationEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "UNUSED_IMPORT", "RedundantVisibilityModifier")
public class WapLocationDao_Impl(
  __db: RoomDatabase,
) : WapLocationDao() {
  private val __db: RoomDatabase = __db

  /**
   * OR IGNORE keeps any stored row whose id collides and drops the new one, so insert can't
   * refresh an existing location. update is the path that changes a stored row.
   */
  private val __insertAdapterOfCachedWapLocation: EntityInsertAdapter<WapLocationEntity> = object : EntityInsertAdapter<WapLocationEntity>() {
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `wap_location` (`id`,`location_name`,`country`,`city`,`state`,`address`,`site_id`,`location_id`,`latitude`,`longitude`,`is_favorite`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: WapLocationEntity) {
        statement.bindLong(1, entity.id)
        // The entity's name field is stored in the location_name column, and the converter reads
        // it back from that column.
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.country)
        statement.bindText(4, entity.city)
        statement.bindText(5, entity.state)
        statement.bindText(6, entity.address)
        statement.bindLong(7, entity.siteId)
        statement.bindLong(8, entity.locationId)
        statement.bindDouble(9, entity.latitude)
        statement.bindDouble(10, entity.longitude)
        // is_favorite holds 1 or 0, and the converter maps any nonzero value back to true.
        statement.bindLong(11, if (entity.isFavorite) 1L else 0L)
        statement.bindLong(12, entity.timestamp)
      }
    }

  private val __updateAdapterOfCachedWapLocation: EntityDeleteOrUpdateAdapter<WapLocationEntity> = object : EntityDeleteOrUpdateAdapter<WapLocationEntity>() {
      protected override fun createQuery(): String = "UPDATE OR IGNORE `wap_location` SET `id` = ?,`location_name` = ?,`country` = ?,`city` = ?,`state` = ?,`address` = ?,`site_id` = ?,`location_id` = ?,`latitude` = ?,`longitude` = ?,`is_favorite` = ?,`timestamp` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: WapLocationEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.country)
        statement.bindText(4, entity.city)
        statement.bindText(5, entity.state)
        statement.bindText(6, entity.address)
        statement.bindLong(7, entity.siteId)
        statement.bindLong(8, entity.locationId)
        statement.bindDouble(9, entity.latitude)
        statement.bindDouble(10, entity.longitude)
        statement.bindLong(11, if (entity.isFavorite) 1L else 0L)
        statement.bindLong(12, entity.timestamp)
        // Parameter 13 fills WHERE `id` = ?, matching the row by entity.id. The result is the
        // number of rows changed, which is 0 when no row has that id.
        statement.bindLong(13, entity.id)
      }
    }

  /**
   * Every write the inherited upsertAll makes for objs shares one transaction. Either all of them
   * commit or, if it throws, none do.
   */
  public override suspend fun upsertAll(objs: List<WapLocationEntity>): Unit = performInTransactionSuspending(__db) {
    super@WapLocationDao_Impl.upsertAll(objs)
  }

  public override suspend fun insert(obj: WapLocationEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedWapLocation.insertAndReturnId(_connection, obj)
  }

  public override suspend fun update(obj: WapLocationEntity): Int = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfCachedWapLocation.handle(_connection, obj)
  }

  /**
   * The query object is copied into a RoomRawQuery before any connection is taken. The read runs
   * on a read-only connection outside a transaction. Every row is converted by column name, so the
   * SQL must return all twelve wap_location columns under their table names, for example through
   * SELECT *, or getColumnIndexOrThrow throws. When no row matches, the result is an empty list.
   */
  public override suspend fun rawQuery(sql: BindArgsQuery): List<WapLocationEntity> {
    val _rawQuery: RoomRawQuery = RoomSQLiteQuery.copyFrom(sql).toRoomRawQuery()
    val _sql: String = _rawQuery.sql
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The caller's arguments must be bound before the first step(). A placeholder left unbound
        // would be read as NULL.
        _rawQuery.getBindingFunction().invoke(_stmt)
        val _result: MutableList<WapLocationEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_CachedWapLocation(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The flow re-runs the same SQL with the same arguments whenever wap_location is written. Writes
   * to any other table the SQL reads don't trigger a new emission.
   */
  public override fun observeRawQuery(sql: BindArgsQuery): Flow<List<WapLocationEntity>> {
    val _rawQuery: RoomRawQuery = RoomSQLiteQuery.copyFrom(sql).toRoomRawQuery()
    val _sql: String = _rawQuery.sql
    return createFlow(__db, false, arrayOf("wap_location")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _rawQuery.getBindingFunction().invoke(_stmt)
        val _result: MutableList<WapLocationEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_CachedWapLocation(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every cached location in one write transaction and returns no row count.
   */
  public override suspend fun deleteAllLocations() {
    val _sql: String = "DELETE FROM wap_location"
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
   * Column indexes are looked up by name again for each row converted. timestamp is set after
   * construction because the constructor takes no parameter for it.
   */
  private fun __entityStatementConverter_CachedWapLocation(statement: SQLiteStatement): WapLocationEntity {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(statement, "id")
    val _columnIndexOfLocationName: Int = getColumnIndexOrThrow(statement, "location_name")
    val _columnIndexOfCountry: Int = getColumnIndexOrThrow(statement, "country")
    val _columnIndexOfCity: Int = getColumnIndexOrThrow(statement, "city")
    val _columnIndexOfState: Int = getColumnIndexOrThrow(statement, "state")
    val _columnIndexOfAddress: Int = getColumnIndexOrThrow(statement, "address")
    val _columnIndexOfSiteId: Int = getColumnIndexOrThrow(statement, "site_id")
    val _columnIndexOfLocationId: Int = getColumnIndexOrThrow(statement, "location_id")
    val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(statement, "latitude")
    val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(statement, "longitude")
    val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(statement, "is_favorite")
    val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(statement, "timestamp")
    val _result: WapLocationEntity = WapLocationEntity(id = statement.getLong(_columnIndexOfId),name = statement.getText(_columnIndexOfLocationName),country = statement.getText(_columnIndexOfCountry),city = statement.getText(_columnIndexOfCity),state = statement.getText(_columnIndexOfState),address = statement.getText(_columnIndexOfAddress),siteId = statement.getLong(_columnIndexOfSiteId),locationId = statement.getLong(_columnIndexOfLocationId),latitude = statement.getDouble(_columnIndexOfLatitude),longitude = statement.getDouble(_columnIndexOfLongitude),isFavorite = statement.getLong(_columnIndexOfIsFavorite).toInt() != 0)
    _result.timestamp = statement.getLong(_columnIndexOfTimestamp)
    return _result
  }

  public companion object {
    public fun getRequiredTypeConverterClasses(): List<KClass<*>> = emptyList()
  }
}
