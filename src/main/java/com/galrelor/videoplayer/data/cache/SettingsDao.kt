/*
 * Looks up one cached setting by key and stores one, replacing the row with the same key. The
 * expiry is stored but never filtered on here.
 */
package com.galrelor.videoplayer.data.cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.galrelor.videoplayer.data.cache.entities.CachedSetting

@Dao
interface SettingsDao {
    @Query("SELECT * FROM video_settings WHERE `key` = ?")
    suspend fun getSetting(key: String): CachedSetting?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSetting(setting: CachedSetting)
}
