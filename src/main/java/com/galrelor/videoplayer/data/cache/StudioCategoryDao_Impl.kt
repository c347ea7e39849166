/*
 * Writes and pages rows of the studio_categories table, keyed by the pair of studio_id and
 * category_id. Four adapters bind a StudioCategory to insert, replace, update or delete
 * statements, and each one locates rows by both key columns. The nested data source turns a result
 * page into StudioCategoryWithVideos items in two passes over the same statement. The first pass
 * gathers category ids into two maps and hands them to the owning DAO's fetchRelationship methods.
 * The second pass builds each item from its own columns plus the matching map entries.
 */
package com.galrelor.videoplayer.data.cache

import androidx.collection.ArrayMap
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.paging.LimitOffsetDataSource
import androidx.room.util.getColumnIndex
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteQuery
import entities.Category
import entities.ClipSource
import entities.StudioCategory
import entities.StudioCategoryWithVideos
import entities.Video

@Suppress("ktlint")
class StudioCategoryDao_Impl(db: RoomDatabase) {
  class InsertIgnoreAdapter : EntityInsertAdapter<StudioCategory>() {
    protected override fun createQuery(): String =
        "INSERT OR IGNORE INTO `studio_categories` (`studio_id`,`category_id`,`count`,`aggregated_timestamp`) VALUES (?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: StudioCategory) {
      statement.bindLong(1, entity.studioId)
      statement.bindText(2, entity.categoryId)
      // count is an Int widened to Long for binding, and the read path narrows it back.
      statement.bindLong(3, entity.count.toLong())
      statement.bindLong(4, entity.aggregatedTimestamp)
    }
  }

  class InsertReplaceAdapter : EntityInsertAdapter<StudioCategory>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `studio_categories` (`studio_id`,`category_id`,`count`,`aggregated_timestamp`) VALUES (?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: StudioCategory) {
      statement.bindLong(1, entity.studioId)
      statement.bindText(2, entity.categoryId)
      statement.bindLong(3, entity.count.toLong())
      statement.bindLong(4, entity.aggregatedTimestamp)
    }
  }

  class DeleteAdapter : EntityDeleteOrUpdateAdapter<StudioCategory>() {
    protected override fun createQuery(): String =
        "DELETE FROM `studio_categories` WHERE `studio_id` = ? AND `category_id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: StudioCategory) {
      statement.bindLong(1, entity.studioId)
      statement.bindText(2, entity.categoryId)
    }
  }

  class UpdateAdapter : EntityDeleteOrUpdateAdapter<StudioCategory>() {
    protected override fun createQuery(): String =
        "UPDATE OR IGNORE `studio_categories` SET `studio_id` = ?,`category_id` = ?,`count` = ?,`aggregated_timestamp` = ? WHERE `studio_id` = ? AND `category_id` = ?"

    /**
     * Positions five and six repeat the composite key for the WHERE clause, so the row is found by
     * the entity's current studio and category pair.
     */
    protected override fun bind(statement: SQLiteStatement, entity: StudioCategory) {
      statement.bindLong(1, entity.studioId)
      statement.bindText(2, entity.categoryId)
      statement.bindLong(3, entity.count.toLong())
      statement.bindLong(4, entity.aggregatedTimestamp)
      statement.bindLong(5, entity.studioId)
      statement.bindText(6, entity.categoryId)
    }
  }

  class Queries {
    class StudioCategoryDataSource(
      query: SupportSQLiteQuery,
      private val _db: StudioCategoryDao_Impl,
      private val _connection: SQLiteConnection,
      db: RoomDatabase,
      vararg tables: String
    ) : LimitOffsetDataSource<StudioCategoryWithVideos>(db, query, true, true, *tables) {
      /**
       * Column indexes are resolved once by name, and getColumnIndex yields -1 for a column the
       * query lacks, which the second pass checks.
       */
      protected override fun convertRows(statement: SQLiteStatement): MutableList<StudioCategoryWithVideos> {
        val _cursorIndexOfStudioId: Int = getColumnIndex(statement, "studio_id")
        val _cursorIndexOfCategoryId: Int = getColumnIndex(statement, "category_id")
        val _cursorIndexOfCount: Int = getColumnIndex(statement, "count")
        val _cursorIndexOfAggregatedTimestamp: Int = getColumnIndex(statement, "aggregated_timestamp")
        // Both maps are keyed by category_id: one holds a video list per id, and the other a
        // nullable Category that starts as null.
        val _collectionVideo: ArrayMap<String, MutableList<Video>> = ArrayMap()
        val _collectionCategoryId: ArrayMap<String, Category?> = ArrayMap()
        // First pass collects the relation keys so the related rows can be fetched in bulk.
        while (statement.step()) {
          val _key: String
          _key = statement.getText(_cursorIndexOfCategoryId)
          // The containsKey check keeps one list per id, so rows sharing a category id, such as
          // two studios with the same category, get the very same list object.
          if (!_collectionVideo.containsKey(_key)) {
            _collectionVideo.put(_key, mutableListOf())
          }
          val _tmpKey: String = statement.getText(_cursorIndexOfCategoryId)
          _collectionCategoryId.put(_tmpKey, null)
        }
        // Rewinds the statement so the second loop steps through the same rows again, with the
        // relation maps handed to the DAO in between.
        statement.reset()
        _db.fetchRelationshipVideos(_connection, _collectionVideo)
        _db.fetchRelationshipCategories(_connection, _collectionCategoryId)
        val _result: MutableList<StudioCategoryWithVideos> = mutableListOf()
        while (statement.step()) {
          val _item: StudioCategoryWithVideos
          val _tmpClipSource: ClipSource
          val _tmpStudioId: Long
          // A missing studio_id, count or aggregated_timestamp column falls back to 0, but a
          // missing category_id stops the read with an IllegalStateException because it is also
          // the relation key.
          if (_cursorIndexOfStudioId == -1) {
            _tmpStudioId = 0
          } else {
            _tmpStudioId = statement.getLong(_cursorIndexOfStudioId)
          }
          val _tmpCategoryId: String
          if (_cursorIndexOfCategoryId == -1) {
            error("Missing value for a NON-NULL column 'category_id', found NULL value instead.")
          } else {
            _tmpCategoryId = statement.getText(_cursorIndexOfCategoryId)
          }
          val _tmpCount: Int
          if (_cursorIndexOfCount == -1) {
            _tmpCount = 0
          } else {
            // Narrowing keeps only the low 32 bits, so a stored 5000000000 reads back as
            // 705032704.
            _tmpCount = statement.getLong(_cursorIndexOfCount).toInt()
          }
          val _tmpAggregatedTimestamp: Long
          if (_cursorIndexOfAggregatedTimestamp == -1) {
            _tmpAggregatedTimestamp = 0
          } else {
            _tmpAggregatedTimestamp = statement.getLong(_cursorIndexOfAggregatedTimestamp)
          }
          val _tmpClip: StudioCategory = StudioCategory(_tmpStudioId,_tmpCategoryId,_tmpCount,_tmpAggregatedTimestamp)
          val _tmpCategoryId_1: Category?
          val _tmpKey_1: String
          _tmpKey_1 = statement.getText(_cursorIndexOfCategoryId)
          // get returns null when the map holds no Category for this id, so ClipSource may carry a
          // null category.
          _tmpCategoryId_1 = _collectionCategoryId.get(_tmpKey_1)
          _tmpClipSource = ClipSource(_tmpClip,_tmpCategoryId_1)
          val _tmpVideosCollection: MutableList<Video>
          val _tmpKey_2: String
          _tmpKey_2 = statement.getText(_cursorIndexOfCategoryId)
          // getValue throws if the key is absent, and every category id read here was put into the
          // map in the first pass.
          _tmpVideosCollection = _collectionVideo.getValue(_tmpKey_2)
          _item = StudioCategoryWithVideos(_tmpClipSource,_tmpVideosCollection)
          _result.add(_item)
        }
        return _result
      }
    }
  }
}
