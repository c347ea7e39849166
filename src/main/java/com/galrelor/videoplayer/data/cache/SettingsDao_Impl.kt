/*
 * Implements the settings DAO over video_settings. Inserts run in a write transaction through an
 * insert-or-replace adapter. getSetting reads one row by key on a read-only connection and returns
 * null when no row matches.
 */
package com.galrelor.videoplayer.data.cache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.galrelor.videoplayer.data.cache.entities.CachedSetting

class SettingsDao_Impl(private val __db: RoomDatabase) : SettingsDao {
    private val __insertAdapterOfCachedSetting = object : EntityInsertAdapter<CachedSetting>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `video_settings` (`key`,`value`,`expires_at`) VALUES (?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: CachedSetting) {
            statement.bindText(1, entity.key)
            statement.bindText(2, entity.value)
            // expiresAt is stored unchanged, and getSetting returns the row even when that time
            // has already passed.
            statement.bindLong(3, entity.expiresAt)
        }
    }

    override suspend fun getSetting(key: String): CachedSetting? {
        val _sql = "SELECT * FROM video_settings WHERE `key` = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindText(1, key)
                // key is the primary key, so at most one row can match. Its columns are found by
                // name, not by position.
                if (_stmt.step()) {
                    CachedSetting(
                        _stmt.getText(getColumnIndexOrThrow(_stmt, "key")),
                        _stmt.getText(getColumnIndexOrThrow(_stmt, "value")),
                        _stmt.getLong(getColumnIndexOrThrow(_stmt, "expires_at")),
                    )
                } else {
                    null
                }
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun insertSetting(setting: CachedSetting): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfCachedSetting.insert(_connection, setting)
    }
}
