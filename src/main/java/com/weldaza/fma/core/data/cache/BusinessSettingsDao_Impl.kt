package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.`data`.cache.entities.CachedBusinessSettings
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(
    value = ["androidx.room.RoomProcessor"],
)
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class BusinessSettingsDao_Impl(
    private val __db: RoomDatabase,
) : BusinessSettingsDao() {
  private val __insertAdapterOfBusinessSettings: EntityInsertAdapter<CachedBusinessSettings>
  private val __updateAdapterOfBusinessSettings: EntityDeleteOrUpdateAdapter<CachedBusinessSettings>
  init {
    this.__insertAdapterOfBusinessSettings = object : EntityInsertAdapter<CachedBusinessSettings>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `business_settings` (`site_id`,`currency_code`,`currency_symbol`,`iso_decimal_digits`,`sub_unit_multiplier`,`rounding_method`,`timestamp`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CachedBusinessSettings) {
        statement.bindText(1, entity.siteId)
        val _tmpCurrencyCode: String? = entity.currencyCode
        if (_tmpCurrencyCode == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpCurrencyCode)
        }
        val _tmpCurrencySymbol: String? = entity.currencySymbol
        if (_tmpCurrencySymbol == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCurrencySymbol)
        }
        val _tmpIsoDecimalDigits: Int? = entity.isoDecimalDigits
        if (_tmpIsoDecimalDigits == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpIsoDecimalDigits.toLong())
        }
        val _tmpSubUnitMultiplier: Int? = entity.subUnitMultiplier
        if (_tmpSubUnitMultiplier == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpSubUnitMultiplier.toLong())
        }
        val _tmpRoundingMethod: String? = entity.roundingMethod
        if (_tmpRoundingMethod == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpRoundingMethod)
        }
        statement.bindLong(7, entity.timestamp)
      }
    }
    this.__updateAdapterOfBusinessSettings = object : EntityDeleteOrUpdateAdapter<CachedBusinessSettings>() {
      protected override fun createQuery(): String =
          "UPDATE OR IGNORE `business_settings` SET `site_id` = ?,`currency_code` = ?,`currency_symbol` = ?,`iso_decimal_digits` = ?,`sub_unit_multiplier` = ?,`rounding_method` = ?,`timestamp` = ? WHERE `site_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CachedBusinessSettings) {
        statement.bindText(1, entity.siteId)
        val _tmpCurrencyCode: String? = entity.currencyCode
        if (_tmpCurrencyCode == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpCurrencyCode)
        }
        val _tmpCurrencySymbol: String? = entity.currencySymbol
        if (_tmpCurrencySymbol == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCurrencySymbol)
        }
        val _tmpIsoDecimalDigits: Int? = entity.isoDecimalDigits
        if (_tmpIsoDecimalDigits == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpIsoDecimalDigits.toLong())
        }
        val _tmpSubUnitMultiplier: Int? = entity.subUnitMultiplier
        if (_tmpSubUnitMultiplier == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpSubUnitMultiplier.toLong())
        }
        val _tmpRoundingMethod: String? = entity.roundingMethod
        if (_tmpRoundingMethod == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpRoundingMethod)
        }
        statement.bindLong(7, entity.timestamp)
        statement.bindText(8, entity.siteId)
      }
    }
  }

  public override suspend fun getBusinessSettings(siteId: String): CachedBusinessSettings? {
    val _sql: String = "SELECT * FROM business_settings WHERE site_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, siteId)
        val _columnIndexOfSiteId: Int = getColumnIndexOrThrow(_stmt, "site_id")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currency_code")
        val _columnIndexOfCurrencySymbol: Int = getColumnIndexOrThrow(_stmt, "currency_symbol")
        val _columnIndexOfIsoDecimalDigits: Int = getColumnIndexOrThrow(_stmt, "iso_decimal_digits")
        val _columnIndexOfSubUnitMultiplier: Int = getColumnIndexOrThrow(_stmt, "sub_unit_multiplier")
        val _columnIndexOfRoundingMethod: Int = getColumnIndexOrThrow(_stmt, "rounding_method")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: CachedBusinessSettings?
        if (_stmt.step()) {
          val _tmpSiteId: String
          _tmpSiteId = _stmt.getText(_columnIndexOfSiteId)
          val _tmpCurrencyCode: String?
          if (_stmt.isNull(_columnIndexOfCurrencyCode)) {
            _tmpCurrencyCode = null
          } else {
            _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          }
          val _tmpCurrencySymbol: String?
          if (_stmt.isNull(_columnIndexOfCurrencySymbol)) {
            _tmpCurrencySymbol = null
          } else {
            _tmpCurrencySymbol = _stmt.getText(_columnIndexOfCurrencySymbol)
          }
          val _tmpIsoDecimalDigits: Int?
          if (_stmt.isNull(_columnIndexOfIsoDecimalDigits)) {
            _tmpIsoDecimalDigits = null
          } else {
            _tmpIsoDecimalDigits = _stmt.getLong(_columnIndexOfIsoDecimalDigits).toInt()
          }
          val _tmpSubUnitMultiplier: Int?
          if (_stmt.isNull(_columnIndexOfSubUnitMultiplier)) {
            _tmpSubUnitMultiplier = null
          } else {
            _tmpSubUnitMultiplier = _stmt.getLong(_columnIndexOfSubUnitMultiplier).toInt()
          }
          val _tmpRoundingMethod: String?
          if (_stmt.isNull(_columnIndexOfRoundingMethod)) {
            _tmpRoundingMethod = null
          } else {
            _tmpRoundingMethod = _stmt.getText(_columnIndexOfRoundingMethod)
          }
          _result = CachedBusinessSettings(_tmpSiteId,_tmpCurrencyCode,_tmpCurrencySymbol,_tmpIsoDecimalDigits,_tmpSubUnitMultiplier,_tmpRoundingMethod).apply {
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

  public override suspend fun deleteBusinessSettings(siteId: String) {
    val _sql: String = "DELETE FROM business_settings WHERE site_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, siteId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insert(obj: CachedBusinessSettings): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfBusinessSettings.insertAndReturnId(_connection, obj)
  }

  public override suspend fun update(obj: CachedBusinessSettings): Int = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfBusinessSettings.handle(_connection, obj)
  }

  public companion object {
    public fun getRequiredTypeConverters(): List<KClass<*>> = emptyList()
  }
}
