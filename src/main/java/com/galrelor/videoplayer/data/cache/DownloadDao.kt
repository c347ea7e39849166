/*
 * Stores and reads the watch state of each video, one row per video id. An insert replaces the
 * existing row, a lookup returns null when the id is absent, and a count is taken per state.
 */
package com.galrelor.videoplayer.data.cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.galrelor.videoplayer.data.cache.entities.CachedVideoState

@Dao
interface DownloadDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVideoState(state: CachedVideoState)

    @Query("SELECT * FROM video_states WHERE video_id = ?")
    suspend fun getVideoState(videoId: String): CachedVideoState?

    @Query("SELECT COUNT(*) FROM video_states WHERE state = ?")
    suspend fun countVideoStates(state: CachedVideoState.State): Int
}
