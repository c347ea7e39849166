package app.video

import androidx.paging.DataSource
import model.VideoCacheResult
import app.paging.VideoPage
import com.galrelor.videoplayer.domain.AggregateVideoCategoriesSortEntity
import com.galrelor.videoplayer.domain.VideoPlayEventEntity
import com.galrelor.videoplayer.domain.VideoSortEntity
import kotlinx.coroutines.flow.Flow

/**
 * Defaults declared here apply to every implementation, since Kotlin forbids an override from
 * redeclaring them; change them only in this interface.
 */
interface VideoRepository {
    suspend fun refreshCache(ttlSeconds: Int): VideoCacheResult
    suspend fun countVideosInCategory(categoryId: String): Int
    suspend fun countAllVideos(): Int
    suspend fun deleteAllVideos()

    /**
     * Returns a Flow for observing a specific video
     *
     * @param id The videoId from VideoEntity objects returned by this repository
     * @param source The source to query
     */
    fun getVideo(id: String, source: VideoSource = VideoSource.defaults): Flow<VideoEntity?>

    /**
     * Returns a Flow for observing a list of all studio categories
     *
     * @param sortBy The sort order to use for the categories (default: name ascending)
     * @param source The source to query
     */
    suspend fun getStudioCategories(
        sortBy: List<Pair<AggregateVideoCategoriesSortEntity, Boolean>> = listOf(SortDefaults.nameSortOrder),
        source: VideoSource = VideoSource.defaults
    ): Flow<List<VideoCategory>>

    /**
     * Creates a DataSource.Factory of VideoEntity pages for the given params
     *
     * @param params Pagination parameters including offset, limit, and sort order
     */
    fun createVideoDataSource(params: VideoPage): DataSource.Factory<Int, VideoEntity>

    /**
     * Returns a Flow for observing a list of VideoEntity together with a count
     *
     * @param params Pagination parameters including offset, limit, and sort order
     * @param source The source to query
     */
    fun observeVideos(params: VideoPage, source: VideoSource): Flow<Pair<List<VideoEntity>, Int>>

    /**
     * Updates the state of a video based on the provided VideoState
     *
     * @param videoState The state update containing video ID and current position
     */
    suspend fun updateVideoState(videoState: VideoState)

    /**
     * Records a video play event.
     *
     * @param event The playback event entity containing video session details
     * @return OperationResult indicating Success/Failure with optional error
     */
    suspend fun recordPlayEvent(event: VideoPlayEventEntity): OperationResult

    /**
     * Gets the count of completed videos
     */
    suspend fun getCompletedCount(): Int

    /**
     * Gets the count of unwatched videos
     */
    suspend fun getUnwatchedCount(): Int

    /**
     * Creates VideoPage with the specified filtering and sorting parameters
     *
     * @param category The category to filter by
     * @param difficulty DifficultyRange representing difficulty range
     * @param pageSize Number of items per page
     * @param sortOrder List of pairs with VideoSortEntity and sort direction
     * @param offset Starting position for pagination
     */
    suspend fun createVideoRequestParams(
        category: CategoryVideoQuery = CategoryVideoQuery.ALL,
        difficulty: DifficultyRange = DifficultyRange.Defaults.DEFAULT,
        pageSize: Int = 10,
        sortOrder: List<Pair<VideoSortEntity, Boolean>> = SortDefaults.defaultSortOrders,
        offset: Int = 0
    ): VideoPage

    /**
     * Returns the VideoState for a specific video
     *
     * @param videoId The ID of the video to check
     * @return VideoState containing progress information
     */
    suspend fun getVideoState(videoId: String): VideoState

    /**
     * Retrieves video collections grouped by category
     *
     * @param categories List of category identifiers to include
     * @param pageSize Number of videos per category
     */
    suspend fun fetchVideoCollectionsByCategory(
        categories: List<CategoryVideoQuery> = emptyList(),
        pageSize: Int = 5
    ): List<VideoList>

    /**
     * Creates a DataSource.Factory of video collections
     *
     * @param categories List of category identifiers to include
     * @param pageSize Number of items per page
     * @param sortOrder Pair of SortOrder and sort direction
     */
    suspend fun getVideoCollectionDataSource(
        categories: List<CategoryVideoQuery> = emptyList(),
        pageSize: Int = 5,
        sortOrder: Pair<SortOrder, Boolean> = SortDefaults.categorySortOrder
    ): DataSource.Factory<Int, VideoList>

    /**
     * A named companion, so the default arguments in this interface reach these values as
     * SortDefaults members. Each Boolean is a sort direction.
     */
    companion object SortDefaults {
        // Videos sort by CREATED alone with the flag false; changing this list also reorders
        // collections, because categorySortOrder wraps it.
        val defaultSortOrders = listOf(
            VideoSortEntity.CREATED to false
        )

        // Wraps the video sort list in SortOrder.VideoSortOption; the outer true is the direction
        // paired with that option for collection paging.
        val categorySortOrder = SortOrder.VideoSortOption(
            defaultSortOrders
        ) to true

        // Backs the getStudioCategories default; true here matches its documented name-ascending
        // order.
        val nameSortOrder = AggregateVideoCategoriesSortEntity.NAME to true
    }
}
