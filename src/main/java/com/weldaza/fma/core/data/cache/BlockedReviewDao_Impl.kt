/*
 * Reads and writes rows of the blocked_reviews table through a RoomDatabase: one query returns the
 * review ids blocked for a site and location, while insert and update hand an entity to a private
 * adapter that binds its fields into a prepared SQL statement. Each call runs through
 * performSuspending on a connection from db; the read is marked read-only, and the two writes run
 * inside a transaction.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.BlockedReviewEntity
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION",
  "REMOVAL")
public class BlockedReviewDao_Impl(
  private val db: RoomDatabase,
) : BlockedReviewDao() {
  private val insertAdapter: InsertAdapter = InsertAdapter()

  private val deleteOrUpdateAdapter: DeleteOrUpdateAdapter = DeleteOrUpdateAdapter()

  /**
   * Binds siteId to the first placeholder and locationId to the second, then steps the statement
   * and copies column 0 of each row into the list, so no matching rows give an empty list.
   */
  override suspend fun getBlockedReviewIds(siteId: String, locationId: String): List<String> {
    val _sql: String =
        "SELECT review_id FROM blocked_reviews WHERE site_id = ? AND location_id = ?"
    return performSuspending(db, true, false) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, siteId)
        _argIndex = 2
        _stmt.bindText(_argIndex, locationId)
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          val _tmpReviewId: String
          _tmpReviewId = _stmt.getText(0)
          _item = _tmpReviewId
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * With INSERT OR IGNORE, an entity that violates a constraint on an existing row is skipped
   * instead of raising an error.
   */
  override suspend fun insert(entity: BlockedReviewEntity): Long =
      performSuspending(db, false, true) { _connection: SQLiteConnection ->
    insertAdapter.insertAndReturnId(_connection, entity)
  }

  /**
   * Returns the number of rows changed, for example 0 when no stored row has the entity's review
   * id.
   */
  override suspend fun update(entity: BlockedReviewEntity): Int =
      performSuspending(db, false, true) { _connection: SQLiteConnection ->
    deleteOrUpdateAdapter.handle(_connection, entity)
  }

  private class InsertAdapter : EntityInsertAdapter<BlockedReviewEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR IGNORE INTO `blocked_reviews` (`review_id`,`site_id`,`location_id`,`timestamp`)" +
            " VALUES (?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: BlockedReviewEntity) {
      statement.bindText(1, entity.reviewId)
      statement.bindText(2, entity.siteId)
      statement.bindText(3, entity.locationId)
      statement.bindLong(4, entity.timestamp)
    }
  }

  /**
   * Rows are matched on review_id and the same id is written back in the SET clause, so an update
   * keeps the key and changes only site, location and timestamp.
   */
  private class DeleteOrUpdateAdapter : EntityDeleteOrUpdateAdapter<BlockedReviewEntity>() {
    protected override fun createQuery(): String =
        "UPDATE OR IGNORE `blocked_reviews` SET `review_id` = ?,`site_id` = ?,`location_id` = ?,`timestamp` = ? WHERE `review_id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: BlockedReviewEntity) {
      statement.bindText(1, entity.reviewId)
      statement.bindText(2, entity.siteId)
      statement.bindText(3, entity.locationId)
      statement.bindLong(4, entity.timestamp)
      statement.bindText(5, entity.reviewId)
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
