package com.galrelor.videoplayer.data.cache

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.RawQuery
import androidx.room.RoomRawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import entities.ClipSource
import entities.StudioCategory
import entities.StudioCategoryWithVideos
import entities.Video
import kotlinx.coroutines.flow.Flow

@Dao
interface CollectionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(studioCategories: List<StudioCategory>)

    /** A studio's categories with their names, as [query] selects and orders them. */
    @RawQuery(observedEntities = [StudioCategory::class, entities.Category::class])
    fun observeStudioCategories(query: RoomRawQuery): Flow<List<ClipSource>>

    /** Pages of a studio's categories, each with its cached videos. */
    @RawQuery(observedEntities = [StudioCategory::class, entities.Category::class, Video::class])
    fun pagedCollections(query: SupportSQLiteQuery): DataSource.Factory<Int, StudioCategoryWithVideos>
}
