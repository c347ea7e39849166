/*
 * Implements the video DAO. Writes run inside a write transaction. observeVideo wraps a single-row
 * query in a Flow that runs again when the videos table changes, and pagedVideos hands the query
 * to a paging data source from VideoDao_Impl.
 */
package com.galrelor.videoplayer.data.cache

import androidx.paging.DataSource
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteQuery
import entities.Video
import kotlinx.coroutines.flow.Flow

class VideoDaoImpl(private val __db: RoomDatabase) : VideoDao {
    /**
     * Used only to build the paging data sources.
     */
    private val __generated: VideoDao_Impl = VideoDao_Impl(__db)

    private val __insertAdapterOfVideo: VideoInsertReplaceAdapter = VideoInsertReplaceAdapter()

    override suspend fun insertAll(videos: List<Video>): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfVideo.insert(_connection, videos)
    }

    override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM videos")
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    override fun observeVideo(id: String): Flow<Video?> {
        val _sql = "SELECT * FROM videos WHERE id = ?"
        return createFlow(__db, false, arrayOf("videos")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindText(1, id)
                // Emits null when no row has the id; otherwise readVideo builds the video from the
                // current row.
                if (_stmt.step()) readVideo(_stmt) else null
            } finally {
                _stmt.close()
            }
        }
    }

    override fun pagedVideos(query: SupportSQLiteQuery): DataSource.Factory<Int, Video> =
        object : DataSource.Factory<Int, Video>() {
            // Called again after each invalidation, yielding a new source that tracks only the
            // videos table.
            override fun create(): DataSource<Int, Video> =
                VideoDao_Impl.Queries.VideoDataSource(query, __generated, __db, "videos")
        }
}
