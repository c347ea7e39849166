/*
 * Declares the cached-video operations: a bulk insert that replaces rows with the same id, a
 * delete of every video, and paging over a query built by the caller. It also lets a caller watch
 * one video by id as a Flow that emits null while no row matches.
 */
package com.galrelor.videoplayer.data.cache

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import entities.Video
import kotlinx.coroutines.flow.Flow

@Dao
interface VideoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(videos: List<Video>)

    @Query("DELETE FROM videos")
    suspend fun deleteAll()

    @Query("SELECT * FROM videos WHERE id = ?")
    fun observeVideo(id: String): Flow<Video?>

    /** Pages of videos as [query] selects and orders them; invalidated when videos change. */
    @RawQuery(observedEntities = [Video::class])
    fun pagedVideos(query: SupportSQLiteQuery): DataSource.Factory<Int, Video>
}
