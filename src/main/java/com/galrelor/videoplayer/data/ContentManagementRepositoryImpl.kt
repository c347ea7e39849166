/*
 * Implements ContentManagementRepository by passing each call straight through: reference data and
 * nonces go to ApiService, videos to VideoDao, and studio categories and their paged collections
 * to CollectionDao. It keeps no state and adds no caching, so threading and ordering are whatever
 * those calls provide.
 */
package com.galrelor.videoplayer.data

import androidx.paging.DataSource
import androidx.room.RoomRawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import api.ApiService
import app.video.ContentManagementRepository
import com.galrelor.videoplayer.data.cache.CollectionDao
import com.galrelor.videoplayer.data.cache.VideoDao
import entities.ClipSource
import entities.StudioCategory
import entities.StudioCategoryWithVideos
import entities.Video
import kotlinx.coroutines.flow.Flow
import model.CartStore
import model.ConstantsPool
import model.VideoCacheResult

class ContentManagementRepositoryImpl(
    private val api: ApiService,
    private val collectionDao: CollectionDao,
    private val videoDao: VideoDao,
) : ContentManagementRepository {
    override suspend fun fetchReferenceData(): ConstantsPool = api.fetchReferenceData()

    /**
     * The TTL in seconds reaches the API wrapped in a CartStore.
     */
    override suspend fun requestNonce(ttlSeconds: Int): VideoCacheResult = api.requestNonce(CartStore(ttlSeconds))

    override suspend fun saveVideos(videos: List<Video>) = videoDao.insertAll(videos)

    override suspend fun deleteAllVideos() = videoDao.deleteAll()

    override fun observeVideo(id: String): Flow<Video?> = videoDao.observeVideo(id)

    /**
     * The DAO runs the caller's query as given, so the caller writes its WHERE and ORDER BY.
     */
    override fun videoPages(query: SupportSQLiteQuery): DataSource.Factory<Int, Video> = videoDao.pagedVideos(query)

    override suspend fun saveStudioCategories(studioCategories: List<StudioCategory>) =
        collectionDao.insertAll(studioCategories)

    override fun observeStudioCategories(query: RoomRawQuery): Flow<List<ClipSource>> =
        collectionDao.observeStudioCategories(query)

    override fun collectionPages(query: SupportSQLiteQuery): DataSource.Factory<Int, StudioCategoryWithVideos> =
        collectionDao.pagedCollections(query)
}
