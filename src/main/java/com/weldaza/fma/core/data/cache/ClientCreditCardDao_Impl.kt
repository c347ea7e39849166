/*
 * Stores and reads one saved card record per site and client in the client_credit_card table. Two
 * adapters built once in init hold the INSERT OR IGNORE and UPDATE OR IGNORE statements and the
 * order in which their placeholders are bound. insert and update hand an entity to those adapters,
 * while getCreditCard and deleteAll prepare their own SQL. Every method runs through
 * performSuspending on the same database: the read is read-only and outside a transaction, and the
 * writes run inside one. Nullable text fields are written and read back as SQL NULL, and the
 * timestamp is stored as a long.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.ClientCreditCard
import kotlin.reflect.KClass

public class ClientCreditCardDao_Impl(
  __db: RoomDatabase,
) : ClientCreditCardDao() {
  /**
   * The database passed to the constructor is kept here and given to performSuspending by every
   * query method, so all four methods use the same database.
   */
  private val _db: RoomDatabase

  /**
   * Binds all twelve columns in table order. With OR IGNORE, a row that would break a uniqueness
   * or other constraint is skipped without raising an error.
   */
  private val __insertAdapterOfClientCreditCard: EntityInsertAdapter<ClientCreditCard>

  /**
   * Rewrites every column of the row found by client_id and site_id. This includes the two key
   * columns themselves, which are set to the same values the WHERE clause matches.
   */
  private val __updateAdapterOfClientCreditCard: EntityDeleteOrUpdateAdapter<ClientCreditCard>

  init {
    _db = __db
    __insertAdapterOfClientCreditCard = object : EntityInsertAdapter<ClientCreditCard>() {
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `client_credit_card` (`site_id`,`client_id`,`card_type`,`last_four`,`card_holder`,`exp_month`,`exp_year`,`billing_address`,`billing_city`,`billing_state`,`billing_postal_code`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholder indexes follow the column list in createQuery, starting at 1. site_id and
      // client_id are bound directly as non-null text, the nine optional text fields switch to
      // bindNull when absent, and timestamp goes last as a long. Reordering either list without
      // the other would store values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: ClientCreditCard) {
        statement.bindText(index = 1, value = entity.siteId)
        statement.bindText(index = 2, value = entity.clientId)
        // A null card type is stored as SQL NULL rather than as text, and getCreditCard maps it
        // back to null. The same pattern repeats for each optional field below.
        val _tmpCardType: String? = entity.cardType
        if (_tmpCardType == null) {
          statement.bindNull(index = 3)
        } else {
          statement.bindText(index = 3, value = _tmpCardType)
        }
        val _tmpLastFour: String? = entity.lastFour
        if (_tmpLastFour == null) {
          statement.bindNull(index = 4)
        } else {
          statement.bindText(index = 4, value = _tmpLastFour)
        }
        val _tmpCardHolder: String? = entity.cardHolder
        if (_tmpCardHolder == null) {
          statement.bindNull(index = 5)
        } else {
          statement.bindText(index = 5, value = _tmpCardHolder)
        }
        val _tmpExpMonth: String? = entity.expMonth
        if (_tmpExpMonth == null) {
          statement.bindNull(index = 6)
        } else {
          statement.bindText(index = 6, value = _tmpExpMonth)
        }
        val _tmpExpYear: String? = entity.expYear
        if (_tmpExpYear == null) {
          statement.bindNull(index = 7)
        } else {
          statement.bindText(index = 7, value = _tmpExpYear)
        }
        // The entity's address, city, state and postalCode properties fill the billing_ columns,
        // so the property names and column names differ from here to index 11.
        val _tmpBillingAddress: String? = entity.address
        if (_tmpBillingAddress == null) {
          statement.bindNull(index = 8)
        } else {
          statement.bindText(index = 8, value = _tmpBillingAddress)
        }
        val _tmpBillingCity: String? = entity.city
        if (_tmpBillingCity == null) {
          statement.bindNull(index = 9)
        } else {
          statement.bindText(index = 9, value = _tmpBillingCity)
        }
        val _tmpBillingState: String? = entity.state
        if (_tmpBillingState == null) {
          statement.bindNull(index = 10)
        } else {
          statement.bindText(index = 10, value = _tmpBillingState)
        }
        val _tmpBillingPostalCode: String? = entity.postalCode
        if (_tmpBillingPostalCode == null) {
          statement.bindNull(index = 11)
        } else {
          statement.bindText(index = 11, value = _tmpBillingPostalCode)
        }
        // Index 12 fills the last of the twelve placeholders of the INSERT.
        statement.bindLong(index = 12, value = entity.timestamp)
      }
    }
    __updateAdapterOfClientCreditCard = object : EntityDeleteOrUpdateAdapter<ClientCreditCard>() {
      protected override fun createQuery(): String = "UPDATE OR IGNORE `client_credit_card` SET `site_id` = ?,`client_id` = ?,`card_type` = ?,`last_four` = ?,`card_holder` = ?,`exp_month` = ?,`exp_year` = ?,`billing_address` = ?,`billing_city` = ?,`billing_state` = ?,`billing_postal_code` = ?,`timestamp` = ? WHERE `client_id` = ? AND `site_id` = ?"

      // The first twelve indexes repeat the insert's bindings for the SET list. Indexes 13 and 14
      // then feed the WHERE clause.
      protected override fun bind(statement: SQLiteStatement, entity: ClientCreditCard) {
        statement.bindText(index = 1, value = entity.siteId)
        statement.bindText(index = 2, value = entity.clientId)
        val _tmpCardType: String? = entity.cardType
        if (_tmpCardType == null) {
          statement.bindNull(index = 3)
        } else {
          statement.bindText(index = 3, value = _tmpCardType)
        }
        val _tmpLastFour: String? = entity.lastFour
        if (_tmpLastFour == null) {
          statement.bindNull(index = 4)
        } else {
          statement.bindText(index = 4, value = _tmpLastFour)
        }
        val _tmpCardHolder: String? = entity.cardHolder
        if (_tmpCardHolder == null) {
          statement.bindNull(index = 5)
        } else {
          statement.bindText(index = 5, value = _tmpCardHolder)
        }
        val _tmpExpMonth: String? = entity.expMonth
        if (_tmpExpMonth == null) {
          statement.bindNull(index = 6)
        } else {
          statement.bindText(index = 6, value = _tmpExpMonth)
        }
        val _tmpExpYear: String? = entity.expYear
        if (_tmpExpYear == null) {
          statement.bindNull(index = 7)
        } else {
          statement.bindText(index = 7, value = _tmpExpYear)
        }
        val _tmpBillingAddress: String? = entity.address
        if (_tmpBillingAddress == null) {
          statement.bindNull(index = 8)
        } else {
          statement.bindText(index = 8, value = _tmpBillingAddress)
        }
        val _tmpBillingCity: String? = entity.city
        if (_tmpBillingCity == null) {
          statement.bindNull(index = 9)
        } else {
          statement.bindText(index = 9, value = _tmpBillingCity)
        }
        val _tmpBillingState: String? = entity.state
        if (_tmpBillingState == null) {
          statement.bindNull(index = 10)
        } else {
          statement.bindText(index = 10, value = _tmpBillingState)
        }
        val _tmpBillingPostalCode: String? = entity.postalCode
        if (_tmpBillingPostalCode == null) {
          statement.bindNull(index = 11)
        } else {
          statement.bindText(index = 11, value = _tmpBillingPostalCode)
        }
        statement.bindLong(index = 12, value = entity.timestamp)
        // The WHERE clause names client_id before site_id, the reverse of the SET order. So
        // clientId goes to 13 and siteId to 14, and swapping them would look up a different pair.
        statement.bindText(index = 13, value = entity.clientId)
        statement.bindText(index = 14, value = entity.siteId)
      }
    }
  }

  /**
   * Runs read-only outside a transaction. siteId is bound to the first placeholder and clientId to
   * the second, so ("s1", "c9") finds the row with site_id s1 and client_id c9. LIMIT 1 means at
   * most one row is mapped even if several match, and no match yields null.
   */
  public override suspend fun getCreditCard(siteId: String, clientId: String): ClientCreditCard? = performSuspending(_db, true, false) { _connection ->
        val _sql: String = "SELECT * FROM client_credit_card WHERE site_id = ? AND client_id = ? LIMIT 1"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindText(_argIndex, siteId)
          _argIndex = 2
          _stmt.bindText(_argIndex, clientId)
          // Column positions are looked up by name because SELECT * returns them in table order. A
          // missing column makes getColumnIndexOrThrow throw before any row is read.
          val _columnIndexOfSiteId: Int = getColumnIndexOrThrow(_stmt, "site_id")
          val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "client_id")
          val _columnIndexOfCardType: Int = getColumnIndexOrThrow(_stmt, "card_type")
          val _columnIndexOfLastFour: Int = getColumnIndexOrThrow(_stmt, "last_four")
          val _columnIndexOfCardHolder: Int = getColumnIndexOrThrow(_stmt, "card_holder")
          val _columnIndexOfExpMonth: Int = getColumnIndexOrThrow(_stmt, "exp_month")
          val _columnIndexOfExpYear: Int = getColumnIndexOrThrow(_stmt, "exp_year")
          val _columnIndexOfBillingAddress: Int = getColumnIndexOrThrow(_stmt, "billing_address")
          val _columnIndexOfBillingCity: Int = getColumnIndexOrThrow(_stmt, "billing_city")
          val _columnIndexOfBillingState: Int = getColumnIndexOrThrow(_stmt, "billing_state")
          val _columnIndexOfBillingPostalCode: Int = getColumnIndexOrThrow(_stmt, "billing_postal_code")
          val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
          val _result: ClientCreditCard?
          if (_stmt.step()) {
            val _tmpSiteId: String
            // site_id and client_id are read without a null check because the entity types them as
            // non-null String.
            _tmpSiteId = _stmt.getText(_columnIndexOfSiteId)
            val _tmpClientId: String
            _tmpClientId = _stmt.getText(_columnIndexOfClientId)
            val _tmpCardType: String?
            if (_stmt.isNull(_columnIndexOfCardType)) {
              _tmpCardType = null
            } else {
              _tmpCardType = _stmt.getText(_columnIndexOfCardType)
            }
            val _tmpLastFour: String?
            if (_stmt.isNull(_columnIndexOfLastFour)) {
              _tmpLastFour = null
            } else {
              _tmpLastFour = _stmt.getText(_columnIndexOfLastFour)
            }
            val _tmpCardHolder: String?
            if (_stmt.isNull(_columnIndexOfCardHolder)) {
              _tmpCardHolder = null
            } else {
              _tmpCardHolder = _stmt.getText(_columnIndexOfCardHolder)
            }
            val _tmpExpMonth: String?
            if (_stmt.isNull(_columnIndexOfExpMonth)) {
              _tmpExpMonth = null
            } else {
              _tmpExpMonth = _stmt.getText(_columnIndexOfExpMonth)
            }
            val _tmpExpYear: String?
            if (_stmt.isNull(_columnIndexOfExpYear)) {
              _tmpExpYear = null
            } else {
              _tmpExpYear = _stmt.getText(_columnIndexOfExpYear)
            }
            val _tmpBillingAddress: String?
            if (_stmt.isNull(_columnIndexOfBillingAddress)) {
              _tmpBillingAddress = null
            } else {
              _tmpBillingAddress = _stmt.getText(_columnIndexOfBillingAddress)
            }
            val _tmpBillingCity: String?
            if (_stmt.isNull(_columnIndexOfBillingCity)) {
              _tmpBillingCity = null
            } else {
              _tmpBillingCity = _stmt.getText(_columnIndexOfBillingCity)
            }
            val _tmpBillingState: String?
            if (_stmt.isNull(_columnIndexOfBillingState)) {
              _tmpBillingState = null
            } else {
              _tmpBillingState = _stmt.getText(_columnIndexOfBillingState)
            }
            val _tmpBillingPostalCode: String?
            if (_stmt.isNull(_columnIndexOfBillingPostalCode)) {
              _tmpBillingPostalCode = null
            } else {
              _tmpBillingPostalCode = _stmt.getText(_columnIndexOfBillingPostalCode)
            }
            _result = ClientCreditCard(_tmpSiteId,_tmpClientId,_tmpCardType,_tmpLastFour,_tmpCardHolder,_tmpExpMonth,_tmpExpYear,_tmpBillingAddress,_tmpBillingCity,_tmpBillingState,_tmpBillingPostalCode)
            // The timestamp is not a constructor argument, so it is assigned on the new object
            // after construction. Without this line the entity would keep whatever value its class
            // starts the property with.
            _result.timestamp = _stmt.getLong(_columnIndexOfTimestamp)
          } else {
            _result = null
          }
          _result
        } finally {
          // Closing the statement in finally keeps it from staying open when binding or reading
          // throws.
          _stmt.close()
        }
      }

  /**
   * Runs as a write inside a transaction. A single step() executes the DELETE, which removes the
   * rows of every site and client at once.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(_db, false, true) { _connection ->
        val _sql: String = "DELETE FROM client_credit_card"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          _stmt.step()
        } finally {
          _stmt.close()
        }
      }

  /**
   * Returns the row id reported by the adapter. With INSERT OR IGNORE, a skipped row yields -1
   * rather than a new id.
   */
  public override suspend fun insert(obj: ClientCreditCard): Long = performSuspending(_db, false, true) { _connection ->
        __insertAdapterOfClientCreditCard.insertAndReturnId(_connection, obj)
      }

  /**
   * Returns how many rows the UPDATE changed, which is 0 when no row has this client_id and
   * site_id. This method never inserts a missing row.
   */
  public override suspend fun update(obj: ClientCreditCard): Int = performSuspending(_db, false, true) { _connection ->
        __updateAdapterOfClientCreditCard.handle(_connection, obj)
      }

  public companion object {
    /**
     * No type converters are needed because every column is bound as text or long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
