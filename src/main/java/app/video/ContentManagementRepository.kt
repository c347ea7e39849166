/*
 * Pairs server calls for reference data and expiring nonces with local storage of videos and
 * studio categories. The stored data is read back as flows or as paged data sources built from
 * queries the caller supplies.
 */
package app.video

import androidx.paging.DataSource
import androidx.room.RoomRawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import entities.ClipSource
import entities.StudioCategory
import entities.StudioCategoryWithVideos
import entities.Video
import kotlinx.coroutines.flow.Flow
import model.ConstantsPool
import model.VideoCacheResult

/**
 * The content server (reference data, nonces) and the cached videos and studio collections.
 */
interface ContentManagementRepository {
    suspend fun fetchReferenceData(): ConstantsPool
    suspend fun requestNonce(ttlSeconds: Int): VideoCacheResult
    suspend fun saveVideos(videos: List<Video>)
    suspend fun deleteAllVideos()
    fun observeVideo(id: String): Flow<Video?>
    /**
     * The caller builds the SQL, so its result columns must map onto Video for paging to load
     * rows.
     */
    fun videoPages(query: SupportSQLiteQuery): DataSource.Factory<Int, Video>
    suspend fun saveStudioCategories(studioCategories: List<StudioCategory>)
    /**
     * This takes a Room raw query but yields ClipSource rows rather than the StudioCategory values
     * that are saved.
     */
    fun observeStudioCategories(query: RoomRawQuery): Flow<List<ClipSource>>
    fun collectionPages(query: SupportSQLiteQuery): DataSource.Factory<Int, StudioCategoryWithVideos>
}
