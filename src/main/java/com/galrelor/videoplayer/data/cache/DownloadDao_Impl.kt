/*
 * Implements the watch-state DAO over video_states. A write runs inside a transaction through an
 * insert-or-replace adapter. Each read prepares one statement on a read-only connection and closes
 * it in finally, whether the read succeeds or throws.
 */
package com.galrelor.videoplayer.data.cache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.galrelor.videoplayer.data.cache.entities.CachedVideoState

class DownloadDao_Impl(private val __db: RoomDatabase) : DownloadDao {
    private val __insertAdapterOfCachedVideoState = object : EntityInsertAdapter<CachedVideoState>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `video_states` (`video_id`,`state`,`progress_seconds`) VALUES (?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: CachedVideoState) {
            statement.bindText(1, entity.videoId)
            // The state is stored as its enum name, e.g. IN_PROGRESS, and read back with valueOf.
            // A stored name that is not in State therefore throws IllegalArgumentException when
            // read.
            statement.bindText(2, entity.state.name)
            statement.bindLong(3, entity.progressSeconds)
        }
    }

    override suspend fun insertVideoState(state: CachedVideoState): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfCachedVideoState.insert(_connection, state)
    }

    override suspend fun getVideoState(videoId: String): CachedVideoState? {
        val _sql = "SELECT * FROM video_states WHERE video_id = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // video_id is the primary key, so at most one row can match. Columns are then
                // found by name, not by position.
                _stmt.bindText(1, videoId)
                if (_stmt.step()) {
                    CachedVideoState(
                        _stmt.getText(getColumnIndexOrThrow(_stmt, "video_id")),
                        CachedVideoState.State.valueOf(_stmt.getText(getColumnIndexOrThrow(_stmt, "state"))),
                        _stmt.getLong(getColumnIndexOrThrow(_stmt, "progress_seconds")),
                    )
                } else {
                    null
                }
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun countVideoStates(state: CachedVideoState.State): Int {
        val _sql = "SELECT COUNT(*) FROM video_states WHERE state = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // The state is bound as its enum name to match how the adapter stores it. COUNT(*)
                // always yields one row, so the 0 branch is reached only if step finds no row.
                _stmt.bindText(1, state.name)
                if (_stmt.step()) _stmt.getLong(0).toInt() else 0
            } finally {
                _stmt.close()
            }
        }
    }
}
