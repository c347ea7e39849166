/*
 * Implements StandardIdDao over a RoomDatabase for the standard_ids table, whose rows are matched
 * on standard_id. The init block builds an insert adapter and an update adapter that bind the six
 * columns of a CachedStandardId in one fixed order. The insert and update methods run these
 * adapters inside performSuspending with a write transaction. The two lookups run as reads,
 * prepare their own statement, bind arguments by position and map at most one row back into a
 * CachedStandardId. The four nullable string columns are written and read as SQL NULL when absent,
 * while standard_id and timestamp are always present.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.CachedStandardId
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
class StandardIdDaoImpl(
  __db: RoomDatabase,
) : StandardIdDao() {
  /**
   * Database handle for every call below; it is set in init from the constructor parameter of the
   * same name.
   */
  private val __db: RoomDatabase
  
  /**
   * Created once in init and reused by every insert call.
   */
  private val __insertAdapterOfCachedStandardId: EntityInsertAdapter<CachedStandardId>
  
  /**
   * Created once in init and reused by every update call.
   */
  private val __updateAdapterOfCachedStandardId: EntityDeleteOrUpdateAdapter<CachedStandardId>
  init {
    this.__db = __db
    this.__insertAdapterOfCachedStandardId = object : EntityInsertAdapter<CachedStandardId>() {
      // Because of OR IGNORE, a row that breaks a table constraint, such as a duplicate
      // standard_id key, is skipped rather than failing the call or replacing the stored row.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `standard_ids` (`standard_id`,`source_platform`,`business_id`,`source_model`,`source_id`,`timestamp`) VALUES (?,?,?,?,?,?)"

      // Placeholder indexes are 1-based and follow the column list in createQuery; changing one
      // order without the other writes values into the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: CachedStandardId) {
        statement.bindText(1, entity.standardId)
        // A nullable field is bound with bindNull when absent, because bindText only accepts a
        // non-null string; the same pattern repeats for indexes 2 to 5.
        val _tmpSourcePlatform: String? = entity.sourcePlatform
        if (_tmpSourcePlatform == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpSourcePlatform)
        }
        val _tmpBusinessId: String? = entity.businessId
        if (_tmpBusinessId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpBusinessId)
        }
        val _tmpSourceModel: String? = entity.sourceModel
        if (_tmpSourceModel == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpSourceModel)
        }
        val _tmpSourceId: String? = entity.sourceId
        if (_tmpSourceId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpSourceId)
        }
        statement.bindLong(6, entity.timestamp)
      }
    }
    this.__updateAdapterOfCachedStandardId = object : EntityDeleteOrUpdateAdapter<CachedStandardId>() {
      // The seventh placeholder selects the row by standard_id; when no row matches, or a
      // constraint is broken, nothing is written.
      protected override fun createQuery(): String = "UPDATE OR IGNORE `standard_ids` SET `standard_id` = ?,`source_platform` = ?,`business_id` = ?,`source_model` = ?,`source_id` = ?,`timestamp` = ? WHERE `standard_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CachedStandardId) {
        statement.bindText(1, entity.standardId)
        val _tmpSourcePlatform: String? = entity.sourcePlatform
        if (_tmpSourcePlatform == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpSourcePlatform)
        }
        val _tmpBusinessId: String? = entity.businessId
        if (_tmpBusinessId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpBusinessId)
        }
        val _tmpSourceModel: String? = entity.sourceModel
        if (_tmpSourceModel == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpSourceModel)
        }
        val _tmpSourceId: String? = entity.sourceId
        if (_tmpSourceId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpSourceId)
        }
        statement.bindLong(6, entity.timestamp)
        // The key is bound twice, once as the new value and once for WHERE, so an update can never
        // change a row's standard_id.
        statement.bindText(7, entity.standardId)
      }
    }
  }

  /**
   * The two flags request a write, not read-only, run inside a transaction; the result is the
   * value that insertAndReturnId reports.
   */
  public override suspend fun insert(obj: CachedStandardId): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedStandardId.insertAndReturnId(_connection, obj)
  }

  /**
   * Returns the count of changed rows, so 0 means no row with this standard_id exists or the
   * update was ignored.
   */
  public override suspend fun update(obj: CachedStandardId): Int {
    val _result: Int = performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfCachedStandardId.handle(_connection, obj)
    }
    return _result
  }

  public override suspend fun findByStandardId(standardId: String): CachedStandardId? {
    val _sql: String = "SELECT * FROM standard_ids WHERE standard_id = ?"
    // Runs as a read without a transaction; the finally block closes the statement even when
    // binding, stepping or mapping throws.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, standardId)
        // Indexes are looked up by name in the SELECT * result, so the table's column order does
        // not matter, but a missing column throws.
        val _columnIndexOfStandardId: Int = getColumnIndexOrThrow(_stmt, "standard_id")
        val _columnIndexOfSourcePlatform: Int = getColumnIndexOrThrow(_stmt, "source_platform")
        val _columnIndexOfBusinessId: Int = getColumnIndexOrThrow(_stmt, "business_id")
        val _columnIndexOfSourceModel: Int = getColumnIndexOrThrow(_stmt, "source_model")
        val _columnIndexOfSourceId: Int = getColumnIndexOrThrow(_stmt, "source_id")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        // A single step() reads only the first matching row; further rows are never read, and an
        // empty result leaves _result null.
        val _result: CachedStandardId?
        if (_stmt.step()) {
          val _tmpStandardId: String
          _tmpStandardId = _stmt.getText(_columnIndexOfStandardId)
          val _tmpSourcePlatform: String?
          if (_stmt.isNull(_columnIndexOfSourcePlatform)) {
            _tmpSourcePlatform = null
          } else {
            _tmpSourcePlatform = _stmt.getText(_columnIndexOfSourcePlatform)
          }
          val _tmpBusinessId: String?
          if (_stmt.isNull(_columnIndexOfBusinessId)) {
            _tmpBusinessId = null
          } else {
            _tmpBusinessId = _stmt.getText(_columnIndexOfBusinessId)
          }
          val _tmpSourceModel: String?
          if (_stmt.isNull(_columnIndexOfSourceModel)) {
            _tmpSourceModel = null
          } else {
            _tmpSourceModel = _stmt.getText(_columnIndexOfSourceModel)
          }
          val _tmpSourceId: String?
          if (_stmt.isNull(_columnIndexOfSourceId)) {
            _tmpSourceId = null
          } else {
            _tmpSourceId = _stmt.getText(_columnIndexOfSourceId)
          }
          // The constructor takes five fields; timestamp is set separately so that the entity
          // carries the value stored in the row.
          _result = CachedStandardId(_tmpStandardId,_tmpSourcePlatform,_tmpBusinessId,_tmpSourceModel,_tmpSourceId)
          _result.timestamp = _stmt.getLong(_columnIndexOfTimestamp)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun findByBusinessSource(
    businessId: String,
    sourceId: String,
    type: String,
  ): CachedStandardId? {
    // All three arguments must match exactly, with type compared to source_model. The query has no
    // ORDER BY, so when several rows match, which one comes first is not defined.
    val _sql: String = "SELECT * FROM standard_ids WHERE business_id = ? AND source_id = ? AND source_model = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Arguments bind in placeholder order: business_id, source_id, then source_model.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, businessId)
        _argIndex = 2
        _stmt.bindText(_argIndex, sourceId)
        _argIndex = 3
        _stmt.bindText(_argIndex, type)
        val _columnIndexOfStandardId: Int = getColumnIndexOrThrow(_stmt, "standard_id")
        val _columnIndexOfSourcePlatform: Int = getColumnIndexOrThrow(_stmt, "source_platform")
        val _columnIndexOfBusinessId: Int = getColumnIndexOrThrow(_stmt, "business_id")
        val _columnIndexOfSourceModel: Int = getColumnIndexOrThrow(_stmt, "source_model")
        val _columnIndexOfSourceId: Int = getColumnIndexOrThrow(_stmt, "source_id")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: CachedStandardId?
        if (_stmt.step()) {
          val _tmpStandardId: String
          _tmpStandardId = _stmt.getText(_columnIndexOfStandardId)
          val _tmpSourcePlatform: String?
          if (_stmt.isNull(_columnIndexOfSourcePlatform)) {
            _tmpSourcePlatform = null
          } else {
            _tmpSourcePlatform = _stmt.getText(_columnIndexOfSourcePlatform)
          }
          val _tmpBusinessId: String?
          if (_stmt.isNull(_columnIndexOfBusinessId)) {
            _tmpBusinessId = null
          } else {
            _tmpBusinessId = _stmt.getText(_columnIndexOfBusinessId)
          }
          val _tmpSourceModel: String?
          if (_stmt.isNull(_columnIndexOfSourceModel)) {
            _tmpSourceModel = null
          } else {
            _tmpSourceModel = _stmt.getText(_columnIndexOfSourceModel)
          }
          val _tmpSourceId: String?
          if (_stmt.isNull(_columnIndexOfSourceId)) {
            _tmpSourceId = null
          } else {
            _tmpSourceId = _stmt.getText(_columnIndexOfSourceId)
          }
          _result = CachedStandardId(_tmpStandardId,_tmpSourcePlatform,_tmpBusinessId,_tmpSourceModel,_tmpSourceId)
          _result.timestamp = _stmt.getLong(_columnIndexOfTimestamp)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredTables(): List<KClass<*>> = emptyList()
  }
}
