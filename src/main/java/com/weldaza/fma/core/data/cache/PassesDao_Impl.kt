/*
 * Persists PassEntity rows in the passes table for PassesDao. insert and update go through entity
 * adapters, and the two deletes run plain DELETE statements; all of these run on a writer
 * connection inside a transaction. observeRawQuery turns caller SQL into a Flow of mapped rows
 * that is queried again whenever the passes table changes. purgeAndStoreUserPasses runs the base
 * class's own steps inside one transaction, so their writes commit together or not at all.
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
import com.weldaza.fma.core.data.cache.entities.PassEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "UNUSED_IMPORT", "RedundantVisibilityModifier")
public class PassesDao_Impl(
  __db: RoomDatabase,
) : PassesDao() {
  private val __db: RoomDatabase = __db

  private val __insertAdapterOfPassEntity: EntityInsertAdapter<PassEntity> = PassInsertAdapter()

  private val __updateAdapterOfPassEntity: EntityDeleteOrUpdateAdapter<PassEntity> = PassUpdateAdapter()

  public override suspend fun insert(obj: PassEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPassEntity.insertAndReturnId(_connection, obj)
  }

  public override suspend fun update(obj: PassEntity): Int = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfPassEntity.handle(_connection, obj)
  }

  /**
   * Only the passes table is watched, so writes to other tables joined by the SQL do not trigger a
   * new emission.
   */
  protected override fun observeRawQuery(sql: RawSqlQuery): Flow<List<PassEntity>> {
    val _rawQuery: RoomRawQuery = RoomSQLiteQuery.copyFrom(sql).toRoomRawQuery()
    val _sql: String = _rawQuery.sql
    return createFlow(__db, false, arrayOf("passes")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _rawQuery.getBindingFunction().invoke(_stmt)
        val _result: MutableList<PassEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_PassEntity(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * active is bound as 1 or 0, matching the converter, which reads any nonzero is_active as true.
   * For example, user "a" with active false removes only that user's rows whose is_active is 0.
   */
  public override suspend fun deleteByUserAndActive(userId: String, active: Boolean) {
    val _sql: String = "DELETE FROM passes WHERE user_id = ? AND is_active = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, userId)
        _stmt.bindLong(2, if (active) 1L else 0L)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Empties the table for all users. Unlike CountryDao_Impl.deleteAll, it returns no row count.
   */
  public override suspend fun deleteAll() {
    val _sql: String = "DELETE FROM passes"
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
   * passes is the domain PassEntity type, not the cache entity this DAO maps. The steps live in
   * the base implementation called through super. Wrapping them in performInTransactionSuspending
   * makes them a single transaction, so an exception part way through rolls back all of their
   * writes, and other connections never see a partial result.
   */
  public override suspend fun purgeAndStoreUserPasses(userId: String, passes: List<com.weldaza.fma.core.domain.PassEntity>, active: Boolean) {
    performInTransactionSuspending(__db) {
      super@PassesDao_Impl.purgeAndStoreUserPasses(userId, passes, active)
    }
  }

  /**
   * All seventeen columns must be in the result, or the lookup throws. Integer columns are
   * narrowed to Int, and is_active and is_unlimited become true for any nonzero value. The three
   * date fields are kept as the stored text rather than parsed.
   */
  private fun __entityStatementConverter_PassEntity(statement: SQLiteStatement): PassEntity {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(statement, "id")
    val _columnIndexOfProductId: Int = getColumnIndexOrThrow(statement, "product_id")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(statement, "name")
    val _columnIndexOfTotalSessions: Int = getColumnIndexOrThrow(statement, "total_sessions")
    val _columnIndexOfSessionsRemaining: Int = getColumnIndexOrThrow(statement, "sessions_remaining")
    val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(statement, "is_active")
    val _columnIndexOfExpirationDate: Int = getColumnIndexOrThrow(statement, "expiration_date")
    val _columnIndexOfActivatedDate: Int = getColumnIndexOrThrow(statement, "activated_date")
    val _columnIndexOfPaymentDate: Int = getColumnIndexOrThrow(statement, "payment_date")
    val _columnIndexOfIsUnlimited: Int = getColumnIndexOrThrow(statement, "is_unlimited")
    val _columnIndexOfProgramId: Int = getColumnIndexOrThrow(statement, "program_id")
    val _columnIndexOfProgramType: Int = getColumnIndexOrThrow(statement, "program_type")
    val _columnIndexOfSiteName: Int = getColumnIndexOrThrow(statement, "site_name")
    val _columnIndexOfSiteId: Int = getColumnIndexOrThrow(statement, "site_id")
    val _columnIndexOfClientId: Int = getColumnIndexOrThrow(statement, "client_id")
    val _columnIndexOfUserId: Int = getColumnIndexOrThrow(statement, "user_id")
    val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(statement, "timestamp")
    val _result: PassEntity = PassEntity(id = statement.getLong(_columnIndexOfId).toInt(),productId = statement.getLong(_columnIndexOfProductId).toInt(),name = statement.getText(_columnIndexOfName),totalSessions = statement.getLong(_columnIndexOfTotalSessions).toInt(),sessionsRemaining = statement.getLong(_columnIndexOfSessionsRemaining).toInt(),isActive = statement.getLong(_columnIndexOfIsActive).toInt() != 0,expirationDate = statement.getText(_columnIndexOfExpirationDate),activatedDate = statement.getText(_columnIndexOfActivatedDate),paymentDate = statement.getText(_columnIndexOfPaymentDate),isUnlimited = statement.getLong(_columnIndexOfIsUnlimited).toInt() != 0,programId = statement.getLong(_columnIndexOfProgramId).toInt(),programType = statement.getText(_columnIndexOfProgramType),siteName = statement.getText(_columnIndexOfSiteName),siteId = statement.getLong(_columnIndexOfSiteId).toInt(),clientId = statement.getLong(_columnIndexOfClientId).toInt(),userId = statement.getText(_columnIndexOfUserId))
    // timestamp is not a constructor parameter, so it is set on the entity after it is built.
    _result.timestamp = statement.getLong(_columnIndexOfTimestamp)
    return _result
  }

  public companion object {
    public fun getRequiredTypeConverterClasses(): List<KClass<*>> = emptyList()
  }
}
