/*
 * Implements payment method storage on top of the payment_method table. Writes go through the
 * insert and update adapters or through fixed DELETE statements, each run on a write connection
 * inside a transaction. The three protected query methods take a query built by the caller and
 * copy its SQL and bindings. They then stream the results as a Flow that re-runs when
 * payment_method changes, read them once as a list, or reduce them to a count. readPaymentMethod
 * turns each result row into an entity, matching columns by name, so a query may select columns in
 * any order.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.RoomSQLiteQuery
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndex
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.PaymentMethodEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LOCAL_VARIABLE_EMPTY_INITIALIZER", "REDUNDANT_NULLABLE", "REMOVE_REDUNDANT_CALLS_OF_CONVERSION_METHOD", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
public class PaymentMethodDao_Impl(
  private val __db: RoomDatabase,
) : PaymentMethodDao() {
  /**
   * The adapters are created once per DAO and reused for every insert and update call.
   */
  private val insertAdapter: EntityInsertAdapter<PaymentMethodEntity> = PaymentMethodInsertAdapter()

  private val updateAdapter: EntityDeleteOrUpdateAdapter<PaymentMethodEntity> =
      PaymentMethodUpdateAdapter()

  /**
   * Returns the new rowid. Because the statement is INSERT OR IGNORE, a row that breaks a
   * constraint is skipped without error, and Room then reports -1 instead of a rowid.
   */
  public override suspend fun insert(obj: PaymentMethodEntity): Long = performSuspending(this.__db, false, true) { _connection ->
    return@performSuspending insertAdapter.insertAndReturnId(_connection, obj)
  }

  /**
   * Returns the number of rows changed, found by id; 0 means no row had that id or the update was
   * ignored on a conflict.
   */
  public override suspend fun update(obj: PaymentMethodEntity): Int = performSuspending(this.__db, false, true) { _connection ->
    val _result: Int = updateAdapter.handle(_connection, obj)
    return@performSuspending _result
  }

  /**
   * Returns how many rows were removed, taken from the connection's change count, so an unknown id
   * gives 0.
   */
  public override suspend fun deleteById(id: String): Int {
    val _result: Int = performSuspending(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM payment_method WHERE payment_method.id=?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        _stmt.step()
        // Read straight after the DELETE runs and before any other statement, because the change
        // count only reflects the most recent write on this connection.
        val _result: Int = getTotalChangedRows(_connection)
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
    return _result
  }

  /**
   * The flow watches only payment_method, so a query that joins other tables does not re-emit when
   * only those tables change. Each emission prepares the statement again and replays the copied
   * bindings, and an empty result emits an empty list.
   */
  protected override fun queryAsFlow(sql: BindArgsQuery): Flow<List<PaymentMethodEntity>> {
    // The SQL and bind arguments are copied once here so the block below can bind them again on
    // every re-run.
    val _rawQuery: RoomRawQuery = RoomSQLiteQuery.copyFrom(sql).toRoomRawQuery()
    val _sql: String = _rawQuery.sql
    return createFlow(__db, false, arrayOf("payment_method")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _rawQuery.getBindingFunction().invoke(_stmt)
        val _result: MutableList<PaymentMethodEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(readPaymentMethod(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  protected override suspend fun queryAsList(sql: BindArgsQuery): List<PaymentMethodEntity> {
    val _rawQuery: RoomRawQuery = RoomSQLiteQuery.copyFrom(sql).toRoomRawQuery()
    val _sql: String = _rawQuery.sql
    // Unlike the write methods, this read uses a read-only connection and no transaction.
    val _result: List<PaymentMethodEntity> = performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _rawQuery.getBindingFunction().invoke(_stmt)
        val _result: MutableList<PaymentMethodEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(readPaymentMethod(_stmt))
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
    return _result
  }

  /**
   * Example: a SELECT COUNT(*) that yields 7 returns 7, while a DELETE that removes 3 rows has no
   * result columns and so returns 3. Because it runs on a write connection in a transaction, such
   * data-changing statements are allowed here.
   */
  protected override suspend fun countRows(sql: BindArgsQuery): Int {
    val _rawQuery: RoomRawQuery = RoomSQLiteQuery.copyFrom(sql).toRoomRawQuery()
    val _sql: String = _rawQuery.sql
    val _result: Int = performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _rawQuery.getBindingFunction().invoke(_stmt)
        val _result: Int
        // The count comes from the first column of the first row. A statement without result
        // columns gives the number of changed rows, any other empty result gives 0, and a
        // value above Int.MAX_VALUE wraps when converted to Int.
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else if (_stmt.getColumnCount() == 0) {
          _result = getTotalChangedRows(_connection)
        } else {
          _result = 0
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
    return _result
  }

  /**
   * Removes every row in one statement and does not report how many were removed.
   */
  public override suspend fun deleteAll() {
    performSuspending(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM payment_method"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Wraps the inherited implementation in a transaction so that all the writes it makes are
   * committed together, or rolled back if it throws.
   */
  public override suspend fun storePaymentMethods(siteId: Int, paymentMethods: List<PaymentMethodEntity>) {
    performInTransactionSuspending(__db) {
      super@PaymentMethodDao_Impl.storePaymentMethods(siteId, paymentMethods)
    }
  }

  /**
   * Column indexes are looked up by name for every row and are -1 when the query did not select
   * that column. A missing text column throws IllegalStateException. A missing billing_info_id or
   * site_id becomes 0, and a missing timestamp keeps the entity's own value. Example: SELECT id,
   * type FROM payment_method passes id and type, then throws at credit_card_type.
   */
  private fun readPaymentMethod(statement: SQLiteStatement): PaymentMethodEntity {
    val _columnIndexOfId: Int = getColumnIndex(statement, "id")
    val _columnIndexOfBillingInfoId: Int = getColumnIndex(statement, "billing_info_id")
    val _columnIndexOfType: Int = getColumnIndex(statement, "type")
    val _columnIndexOfCreditCardType: Int = getColumnIndex(statement, "credit_card_type")
    val _columnIndexOfCreditCardLastFourDigits: Int = getColumnIndex(statement, "credit_card_last_four_digits")
    val _columnIndexOfExpirationDate: Int = getColumnIndex(statement, "expiration_date")
    val _columnIndexOfGiftCardId: Int = getColumnIndex(statement, "gift_card_id")
    val _columnIndexOfBalance: Int = getColumnIndex(statement, "balance")
    val _columnIndexOfSiteId: Int = getColumnIndex(statement, "site_id")
    val _columnIndexOfSiteName: Int = getColumnIndex(statement, "site_name")
    val _columnIndexOfTimestamp: Int = getColumnIndex(statement, "timestamp")
    val _result: PaymentMethodEntity
    // Each -1 check only tests whether the column was selected; a selected column is read as it
    // is.
    if (_columnIndexOfId == -1) {
      error("Missing value for a NON-NULL column 'id', found NULL value instead.")
    } else {
      val _tmpId: String
      _tmpId = statement.getText(_columnIndexOfId)
      val _tmpBillingInfoId: Long
      if (_columnIndexOfBillingInfoId == -1) {
        _tmpBillingInfoId = 0
      } else {
        _tmpBillingInfoId = statement.getLong(_columnIndexOfBillingInfoId)
      }
      val _tmpType: String
      if (_columnIndexOfType == -1) {
        error("Missing value for a NON-NULL column 'type', found NULL value instead.")
      } else {
        _tmpType = statement.getText(_columnIndexOfType)
      }
      val _tmpCreditCardType: String
      if (_columnIndexOfCreditCardType == -1) {
        error("Missing value for a NON-NULL column 'credit_card_type', found NULL value instead.")
      } else {
        _tmpCreditCardType = statement.getText(_columnIndexOfCreditCardType)
      }
      val _tmpCreditCardLastFourDigits: String
      if (_columnIndexOfCreditCardLastFourDigits == -1) {
        error("Missing value for a NON-NULL column 'credit_card_last_four_digits', found NULL value instead.")
      } else {
        _tmpCreditCardLastFourDigits = statement.getText(_columnIndexOfCreditCardLastFourDigits)
      }
      val _tmpExpirationDate: String
      if (_columnIndexOfExpirationDate == -1) {
        error("Missing value for a NON-NULL column 'expiration_date', found NULL value instead.")
      } else {
        _tmpExpirationDate = statement.getText(_columnIndexOfExpirationDate)
      }
      val _tmpGiftCardId: String
      if (_columnIndexOfGiftCardId == -1) {
        error("Missing value for a NON-NULL column 'gift_card_id', found NULL value instead.")
      } else {
        _tmpGiftCardId = statement.getText(_columnIndexOfGiftCardId)
      }
      val _tmpBalance: String
      if (_columnIndexOfBalance == -1) {
        error("Missing value for a NON-NULL column 'balance', found NULL value instead.")
      } else {
        _tmpBalance = statement.getText(_columnIndexOfBalance)
      }
      val _tmpSiteId: Int
      if (_columnIndexOfSiteId == -1) {
        _tmpSiteId = 0
      } else {
        // Stored as a 64-bit integer and narrowed to Int, so a value outside the Int range wraps.
        _tmpSiteId = statement.getLong(_columnIndexOfSiteId).toInt()
      }
      val _tmpSiteName: String
      if (_columnIndexOfSiteName == -1) {
        error("Missing value for a NON-NULL column 'site_name', found NULL value instead.")
      } else {
        _tmpSiteName = statement.getText(_columnIndexOfSiteName)
      }
      // timestamp is not a constructor parameter, so it is set after construction, and only when
      // the query selected it.
      _result =
          PaymentMethodEntity(_tmpId,_tmpBillingInfoId,_tmpType,_tmpCreditCardType,_tmpCreditCardLastFourDigits,_tmpExpirationDate,_tmpGiftCardId,_tmpBalance,_tmpSiteId,_tmpSiteName)
      if (_columnIndexOfTimestamp != -1) {
        _result.timestamp = statement.getLong(_columnIndexOfTimestamp)
      }
    }
    return _result
  }

  public companion object {
    public fun getDependencies(): List<KClass<*>> = emptyList()
  }
}
