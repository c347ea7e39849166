/*
 * Keeps a user's purchase history for a site in the purchase_history table. Rows are written
 * through two inline adapters whose bind steps fill the same eight columns in the same order; the
 * update adapter binds id once more for its WHERE clause. purgeAndStorePurchaseHistory wraps the
 * inherited logic in one transaction so that all its writes land together. getPurchaseHistory
 * returns a Flow that re-reads whenever purchase_history changes, and every row comes back through
 * one converter that restores null for site_id and id.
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
import com.weldaza.fma.core.data.cache.entities.PurchaseHistoryEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "UNUSED_IMPORT", "RedundantVisibilityModifier")
public class PurchaseHistoryDao_Impl(
  __db: RoomDatabase,
) : PurchaseHistoryDao() {
  private val __db: RoomDatabase = __db

  /**
   * On a conflict, SQLite skips the row without an error instead of replacing the stored row.
   */
  private val __insertAdapterOfPurchaseHistoryEntity: EntityInsertAdapter<PurchaseHistoryEntity> = object : EntityInsertAdapter<PurchaseHistoryEntity>() {
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `purchase_history` (`description`,`sale_date`,`price_amount`,`purchase_amount`,`site_id`,`user_id`,`id`,`timestamp`) VALUES (?,?,?,?,?,?,?,?)"

      // Placeholder numbers follow the column list in createQuery, from 1 for description through
      // 8 for timestamp, so reordering either side binds values to the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: PurchaseHistoryEntity) {
        statement.bindText(1, entity.description)
        statement.bindLong(2, entity.saleDate)
        statement.bindText(3, entity.priceAmount)
        statement.bindText(4, entity.purchaseAmount)
        // siteId is nullable and is bound as SQL NULL when absent, so its column keeps its place
        // in the placeholder order.
        val _tmpSiteId: String? = entity.siteId
        if (_tmpSiteId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpSiteId)
        }
        statement.bindText(6, entity.userId)
        // A null id is bound as NULL rather than skipped, which keeps all eight placeholders in
        // order.
        val _tmpId: Long? = entity.id
        if (_tmpId == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpId)
        }
        statement.bindLong(8, entity.timestamp)
      }
    }

  private val __updateAdapterOfPurchaseHistoryEntity: EntityDeleteOrUpdateAdapter<PurchaseHistoryEntity> = object : EntityDeleteOrUpdateAdapter<PurchaseHistoryEntity>() {
      // Sets every column, id included, and matches the row on id through the ninth placeholder.
      protected override fun createQuery(): String = "UPDATE OR IGNORE `purchase_history` SET `description` = ?,`sale_date` = ?,`price_amount` = ?,`purchase_amount` = ?,`site_id` = ?,`user_id` = ?,`id` = ?,`timestamp` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PurchaseHistoryEntity) {
        statement.bindText(1, entity.description)
        statement.bindLong(2, entity.saleDate)
        statement.bindText(3, entity.priceAmount)
        statement.bindText(4, entity.purchaseAmount)
        val _tmpSiteId: String? = entity.siteId
        if (_tmpSiteId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpSiteId)
        }
        statement.bindText(6, entity.userId)
        val _tmpId: Long? = entity.id
        if (_tmpId == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpId)
        }
        statement.bindLong(8, entity.timestamp)
        // id is read again for the WHERE placeholder. When it is null, the test id = NULL is never
        // true in SQL, so the update changes 0 rows.
        val _tmpId_1: Long? = entity.id
        if (_tmpId_1 == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpId_1)
        }
      }
    }

  /**
   * Writable, transactional call; returns what insertAndReturnId yields.
   */
  public override suspend fun insert(obj: PurchaseHistoryEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPurchaseHistoryEntity.insertAndReturnId(_connection, obj)
  }

  /**
   * Returns the changed-row count from handle. It is 1 when a row with that id is updated, and 0
   * when no row matches or the id is null.
   */
  public override suspend fun update(obj: PurchaseHistoryEntity): Int = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfPurchaseHistoryEntity.handle(_connection, obj)
  }

  /**
   * Runs the inherited implementation inside one transaction, so every write it makes commits
   * together, or all of them roll back if it throws.
   */
  public override suspend fun purgeAndStorePurchaseHistory(userId: String, siteId: String, purchaseHistory: List<com.weldaza.fma.core.domain.SaleItemEntity>) {
    performInTransactionSuspending(__db) {
      super@PurchaseHistoryDao_Impl.purgeAndStorePurchaseHistory(userId, siteId, purchaseHistory)
    }
  }

  /**
   * The Flow watches purchase_history and re-runs this query on each change, binding userId,
   * siteId and orderBy afresh every time.
   */
  public override fun getPurchaseHistory(userId: String, siteId: String, orderBy: String): Flow<List<PurchaseHistoryEntity>> {
    val _sql: String = "SELECT * FROM purchase_history WHERE user_id = ? AND site_id = ? ORDER BY ?"
    return createFlow(__db, false, arrayOf("purchase_history")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, userId)
        _stmt.bindText(2, siteId)
        _stmt.bindText(3, orderBy)
        val _result: MutableList<PurchaseHistoryEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_PurchaseHistoryEntity(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row, for all users and sites. No changed-row count is returned.
   */
  public override suspend fun deleteAllPurchaseHistory() {
    val _sql: String = "DELETE FROM purchase_history"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  private fun __entityStatementConverter_PurchaseHistoryEntity(statement: SQLiteStatement): PurchaseHistoryEntity {
    val _columnIndexOfDescription: Int = getColumnIndexOrThrow(statement, "description")
    val _columnIndexOfSaleDate: Int = getColumnIndexOrThrow(statement, "sale_date")
    val _columnIndexOfPriceAmount: Int = getColumnIndexOrThrow(statement, "price_amount")
    val _columnIndexOfPurchaseAmount: Int = getColumnIndexOrThrow(statement, "purchase_amount")
    val _columnIndexOfSiteId: Int = getColumnIndexOrThrow(statement, "site_id")
    val _columnIndexOfUserId: Int = getColumnIndexOrThrow(statement, "user_id")
    val _columnIndexOfId: Int = getColumnIndexOrThrow(statement, "id")
    val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(statement, "timestamp")
    // site_id and id are checked with isNull first, so SQL NULL becomes Kotlin null. The other
    // columns use non-null getters.
    val _result: PurchaseHistoryEntity = PurchaseHistoryEntity(description = statement.getText(_columnIndexOfDescription),saleDate = statement.getLong(_columnIndexOfSaleDate),priceAmount = statement.getText(_columnIndexOfPriceAmount),purchaseAmount = statement.getText(_columnIndexOfPurchaseAmount),siteId = if (statement.isNull(_columnIndexOfSiteId)) null else statement.getText(_columnIndexOfSiteId),userId = statement.getText(_columnIndexOfUserId),id = if (statement.isNull(_columnIndexOfId)) null else statement.getLong(_columnIndexOfId))
    _result.timestamp = statement.getLong(_columnIndexOfTimestamp)
    return _result
  }

  public companion object {
    public fun getRequiredTypeConverterClasses(): List<KClass<*>> = emptyList()
  }
}
