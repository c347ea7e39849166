package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.`data`.cache.entities.FamilyAccountEntity
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(
    value = ["androidx.room.RoomProcessor"],
)
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class UserBusinessLinkDao_Impl(
    private val __db: RoomDatabase,
) : UserBusinessLinkDao() {
  private val __insertAdapterOfFamilyAccountEntity: EntityInsertAdapter<FamilyAccountEntity>
  private val __updateAdapterOfFamilyAccountEntity: EntityDeleteOrUpdateAdapter<FamilyAccountEntity>
  init {
    this.__insertAdapterOfFamilyAccountEntity = object : EntityInsertAdapter<FamilyAccountEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `user_business_link` (`cache_id`,`id`,`client_id`,`site_id`,`timestamp`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FamilyAccountEntity) {
        statement.bindText(1, entity.cacheId)
        statement.bindText(2, entity.id)
        statement.bindText(3, entity.clientId)
        statement.bindLong(4, entity.siteId)
        statement.bindLong(5, entity.timestamp)
      }
    }
    this.__updateAdapterOfFamilyAccountEntity = object : EntityDeleteOrUpdateAdapter<FamilyAccountEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR IGNORE `user_business_link` SET `cache_id` = ?,`id` = ?,`client_id` = ?,`site_id` = ?,`timestamp` = ? WHERE `cache_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: FamilyAccountEntity) {
        statement.bindText(1, entity.cacheId)
        statement.bindText(2, entity.id)
        statement.bindText(3, entity.clientId)
        statement.bindLong(4, entity.siteId)
        statement.bindLong(5, entity.timestamp)
        statement.bindText(6, entity.cacheId)
      }
    }
  }

  public override suspend fun findByUserAndSite(userId: String?, siteId: Long): FamilyAccountEntity? {
    val _sql: String = "SELECT * FROM user_business_link WHERE id = ? AND site_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (userId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, userId)
        }
        _argIndex = 2
        _stmt.bindLong(_argIndex, siteId)
        val _columnIndexOfCacheId: Int = getColumnIndexOrThrow(_stmt, "cache_id")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "client_id")
        val _columnIndexOfSiteId: Int = getColumnIndexOrThrow(_stmt, "site_id")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: FamilyAccountEntity?
        if (_stmt.step()) {
          val _tmpCacheId: String
          _tmpCacheId = _stmt.getText(_columnIndexOfCacheId)
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClientId: String
          _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          val _tmpSiteId: Long
          _tmpSiteId = _stmt.getLong(_columnIndexOfSiteId)
          _result = FamilyAccountEntity(_tmpCacheId,_tmpId,_tmpClientId,_tmpSiteId).apply {
            timestamp = _stmt.getLong(_columnIndexOfTimestamp)
          }
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insert(obj: FamilyAccountEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFamilyAccountEntity.insertAndReturnId(_connection, obj)
  }

  public override suspend fun update(obj: FamilyAccountEntity): Int = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfFamilyAccountEntity.handle(_connection, obj)
  }

  public companion object {
    public fun getRequiredTypeConverters(): List<KClass<*>> = emptyList()
  }
}
