/*
 * Deletes Video rows by id and pages query results into Video objects, handing each row's mapping
 * to the owning DAO's entityStatementConverterVideo.
 */
package com.galrelor.videoplayer.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.room.paging.LimitOffsetDataSource
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteQuery
import entities.Video

@Suppress("ktlint")
class VideoDao_Impl(db: RoomDatabase) {
  class DeleteAdapter : EntityDeleteOrUpdateAdapter<Video>() {
    /**
     * Only id is bound, so any Video with a matching id deletes the row whatever its other fields
     * hold.
     */
    protected override fun createQuery(): String = "DELETE FROM `videos` WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: Video) {
      statement.bindText(1, entity.id)
    }
  }

  class Queries {
    class VideoDataSource(
      query: SupportSQLiteQuery,
      private val _db: VideoDao_Impl,
      db: RoomDatabase,
      vararg tables: String
    ) : LimitOffsetDataSource<Video>(db, query, false, true, *tables) {
      protected override fun convertRows(statement: SQLiteStatement): MutableList<Video> {
        val _result: MutableList<Video> = mutableListOf()
        while (statement.step()) {
          val _item: Video
          // Rows are converted in step order, so the list keeps the query's ordering.
          _item = _db.entityStatementConverterVideo(statement)
          _result.add(_item)
        }
        return _result
      }
    }
  }
}
