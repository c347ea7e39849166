/*
 * Every video list is scoped to the studio from videoPlaybackSource. Remote answers arrive as
 * UseCase records, are mapped to Video rows, and are saved through contentRepository; the flows
 * and paged sources then read those rows back. Paging queries are built as raw SQL, with filter
 * values bound as parameters and sort columns written into the text. categoryNames is the one
 * piece of shared state: refreshStudioCategories fills it, and toVideoEntity and the collection
 * names read it. The nonce lives in settingsDao and playback state in downloadDao.
 */
package com.galrelor.videoplayer.data

import androidx.paging.DataSource
import androidx.room.RoomRawQuery
import androidx.room.paging.LimitOffsetDataSource
import androidx.sqlite.db.SimpleSQLiteQuery
import api.StudioVideoApi
import app.paging.VideoPage
import app.video.CategoryVideoQuery
import app.video.ContentManagementRepository
import app.video.OperationResult
import app.video.SortOrder
import app.video.DifficultyRange
import app.video.VideoCategory
import app.video.VideoEntity
import app.video.VideoList
import app.video.VideoPlaybackSource
import app.video.VideoRepository
import app.video.VideoSource
import app.video.VideoState
import com.galrelor.videoplayer.data.cache.CatalogDao
import com.galrelor.videoplayer.data.cache.DownloadDao
import com.galrelor.videoplayer.data.cache.SettingsDao
import com.galrelor.videoplayer.data.cache.entities.CachedSetting
import com.galrelor.videoplayer.data.cache.entities.CachedVideoState
import com.galrelor.videoplayer.domain.AggregateVideoCategoriesSortEntity
import com.galrelor.videoplayer.domain.VideoPlayEventEntity
import com.galrelor.videoplayer.domain.VideoSortEntity
import entities.Category
import entities.StudioCategory
import entities.StudioCategoryWithVideos
import entities.Video
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import model.UseCase
import model.VideoCacheResult
import retrofit2.HttpException
import video.mapping.AggregateCategorySortMapper.toSortPair
import video.mapping.CachedVideoStateMapper.toCachedState
import video.mapping.VideoSortMapper.toSortPair
import video.mapping2.toPlaybackState

/**
 * The studio's on-demand videos: read from the video server, kept in the cache database, and
 * served from the cache so that lists page and update as the server's answers arrive.
 */
class VirtualWellnessRepositoryImpl(
    private val api: StudioVideoApi,
    private val videoPlaybackSource: VideoPlaybackSource,
    private val contentRepository: ContentManagementRepository,
    private val catalogDao: CatalogDao,
    private val settingsDao: SettingsDao,
    private val downloadDao: DownloadDao,
) : VideoRepository {

    /** Category names by id, as last answered by the server. */
    @Volatile
    private var categoryNames: Map<String, String> = emptyMap()

    /** Answers the cached nonce while it is valid, else a new one valid for [ttlSeconds]. */
    override suspend fun refreshCache(ttlSeconds: Int): VideoCacheResult {
        // Example: a cached row expiring 90500 ms from now is answered with 90 seconds, because
        // the division truncates.
        val now = System.currentTimeMillis()
        settingsDao.getSetting(NONCE_KEY)?.takeIf { it.expiresAt > now }?.let {
            return VideoCacheResult(it.value, ((it.expiresAt - now) / 1000).toInt())
        }
        // A nonce with no value is returned but not stored. If the server gives no positive
        // expiry, the row expires after ttlSeconds; 300 seconds stores now + 300000 ms.
        val nonce = contentRepository.requestNonce(ttlSeconds)
        nonce.value?.let { value ->
            val ttl = if (nonce.expiresIn > 0) nonce.expiresIn else ttlSeconds
            settingsDao.insertSetting(CachedSetting(NONCE_KEY, value, now + ttl * 1000L))
        }
        return nonce
    }

    /**
     * Asks the server and saves that page's videos as a side effect. The count returned is the
     * server's total, not the number saved.
     */
    override suspend fun countVideosInCategory(categoryId: String): Int {
        val studioId = videoPlaybackSource.getSelectedStudioId()
        val page = api.getVideos(studioId, categoryId = categoryId)
        saveVideos(page.videos.orEmpty())
        return page.total
    }

    /** The cached videos, counted in the cache alone: no server is asked. */
    override suspend fun countAllVideos(): Int = withContext(Dispatchers.IO) {
        (contentRepository.videoPages(SimpleSQLiteQuery("SELECT * FROM videos")).create() as LimitOffsetDataSource<Video>).countItems()
    }

    /** A logout's purge calls this, forced ones with no token, so it asks no server. */
    override suspend fun deleteAllVideos() = contentRepository.deleteAllVideos()

    /**
     * Nothing runs until the flow is collected. A failing remote fetch ends the flow before
     * anything is emitted. After that, every change to the cached row is emitted, with null while
     * the video is not cached.
     */
    override fun getVideo(id: String, source: VideoSource): Flow<VideoEntity?> = flow {
        if (source.remote) {
            val studioId = videoPlaybackSource.getSelectedStudioId()
            // The detail names the video's category: the studio's category names are asked once if not known yet.
            if (categoryNames.isEmpty()) refreshStudioCategories(studioId)
            saveVideos(listOf(api.getVideo(studioId, id)))
        }
        emitAll(contentRepository.observeVideo(id).map { it?.toVideoEntity() })
    }

    override suspend fun getStudioCategories(
        sortBy: List<Pair<AggregateVideoCategoriesSortEntity, Boolean>>,
        source: VideoSource,
    ): Flow<List<VideoCategory>> {
        val studioId = videoPlaybackSource.getSelectedStudioId()
        // Each criterion becomes "column ASC|DESC", joined with commas; with no criteria, rows are
        // ordered by category_id ascending.
        val orderBy = sortBy.joinToString(", ") { (key, ascending) -> key.toSortPair(ascending).toSql() }
            .ifEmpty { "category_id ASC" }
        // The studio id is bound to the single placeholder, and the sort text is part of the SQL
        // itself.
        val query = RoomRawQuery(
            "SELECT sc.*, c.name, c.description, c.diff_timestamp FROM studio_categories sc " +
                "LEFT JOIN categories c ON c.id = sc.category_id WHERE sc.studio_id = ? ORDER BY $orderBy"
        ) { it.bindLong(1, studioId) }
        // The server is asked when the flow is collected, so its failures reach the collector.
        return flow {
            if (source.remote) refreshStudioCategories(studioId)
            emitAll(contentRepository.observeStudioCategories(query))
        }.map { rows ->
            rows.map { row ->
                val name = row.category?.name ?: ""
                VideoCategory(CategoryVideoQuery(row.clip.categoryId, name), name)
            }
        }
    }

    private suspend fun refreshStudioCategories(studioId: Long) {
        val categories = api.getCategories(studioId).categories.orEmpty()
        val now = System.currentTimeMillis()
        // New names overwrite older ones for the same id, and ids missing from this answer keep
        // their old names.
        categoryNames = categoryNames + categories.associate { it.id to (it.name ?: "") }
        // Catalogue rows get an empty description, and their timestamp is the time of this
        // refresh.
        catalogDao.insertCategories(categories.map { Category(it.id, it.name ?: "", "", now) })
        // Each category is saved for the studio with a video count of 0.
        contentRepository.saveStudioCategories(categories.map { StudioCategory(studioId, it.id, 0, now) })
    }

    /**
     * Each loaded row is mapped to a VideoEntity as the page loads it.
     */
    override fun createVideoDataSource(params: VideoPage): DataSource.Factory<Int, VideoEntity> =
        contentRepository.videoPages(params.toQuery()).map { it.toVideoEntity() }

    /**
     * Example: category id "7" and an empty difficulty id give "studio_id = ? AND category_id = ?"
     * with args [studioId, "7"]. Empty ids add no filter, and with no sort criteria the rows are
     * ordered by id ascending.
     */
    private fun VideoPage.toQuery(): SimpleSQLiteQuery {
        val args = mutableListOf<Any>(studioId)
        val where = StringBuilder("studio_id = ?")
        if (category.id.isNotEmpty()) {
            where.append(" AND category_id = ?")
            args.add(category.id)
        }
        if (difficulty.id.isNotEmpty()) {
            where.append(" AND difficulty_id = ?")
            args.add(difficulty.id)
        }
        val orderBy = sortOrder.joinToString(", ") { (key, ascending) -> key.toSortPair(ascending).toSql() }
            .ifEmpty { "id ASC" }
        return SimpleSQLiteQuery("SELECT * FROM videos WHERE $where ORDER BY $orderBy", args.toTypedArray())
    }

    /**
     * Emits the page's videos with the server's total; from the cache only, the total is the
     * number of videos the page found.
     */
    override fun observeVideos(params: VideoPage, source: VideoSource): Flow<Pair<List<VideoEntity>, Int>> = flow {
        // Both branches emit once. The remote branch emits the server's page after saving it, and
        // the cache branch reads one offset/pageSize range on the IO dispatcher; neither keeps
        // watching the cache.
        if (source.remote) {
            val page = api.getVideos(
                params.studioId,
                offset = params.offset,
                limit = params.pageSize,
                categoryId = params.category.id.ifEmpty { null },
                difficultyId = params.difficulty.id.ifEmpty { null },
            )
            val videos = page.videos.orEmpty().map { it.toVideo() }
            contentRepository.saveVideos(videos)
            emit(videos.map { it.toVideoEntity() } to page.total)
        } else {
            val source = contentRepository.videoPages(params.toQuery()).create() as LimitOffsetDataSource<Video>
            val videos = withContext(Dispatchers.IO) { source.loadRange(params.offset, params.pageSize) }
            emit(videos.map { it.toVideoEntity() } to videos.size)
        }
    }

    override suspend fun updateVideoState(videoState: VideoState) {
        // Stored only in the local database; no server is told.
        downloadDao.insertVideoState(videoState.toCachedState())
    }

    /**
     * Failures come back as an OperationResult instead of being thrown. A non-successful response
     * is wrapped in an HttpException, and cancellation is rethrown so the coroutine still stops.
     */
    override suspend fun recordPlayEvent(event: VideoPlayEventEntity): OperationResult = try {
        val response = api.postPlayEvent(
            videoPlaybackSource.getSelectedStudioId(),
            model.SuspendUseCase(
                videoId = event.videoId,
                eventType = event.eventType.name,
                playSessionSeconds = event.playSessionSeconds,
                timestamp = event.timestamp.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
            ),
        )
        if (response.isSuccessful) OperationResult.success() else OperationResult.failure(HttpException(response))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        OperationResult.failure(e)
    }

    override suspend fun getCompletedCount(): Int = downloadDao.countVideoStates(CachedVideoState.State.COMPLETED)

    override suspend fun getUnwatchedCount(): Int = downloadDao.countVideoStates(CachedVideoState.State.UNWATCHED)

    override suspend fun createVideoRequestParams(
        category: CategoryVideoQuery,
        difficulty: DifficultyRange,
        pageSize: Int,
        sortOrder: List<Pair<VideoSortEntity, Boolean>>,
        offset: Int,
    ): VideoPage = VideoPage(videoPlaybackSource.getSelectedStudioId(), category, difficulty, pageSize, sortOrder, offset)

    override suspend fun getVideoState(videoId: String): VideoState =
        downloadDao.getVideoState(videoId)?.toPlaybackState() ?: VideoState.Unwatched(videoId)

    /**
     * One server call covers every requested category. Each collection's videos are saved, and a
     * studio_categories row is saved with the server's total. The lists returned are built from
     * the server's answer, not read back from the cache.
     */
    override suspend fun fetchVideoCollectionsByCategory(
        categories: List<CategoryVideoQuery>,
        pageSize: Int,
    ): List<VideoList> {
        val studioId = videoPlaybackSource.getSelectedStudioId()
        val collections = api.getVideoCollections(studioId, limit = pageSize, categoryIds = categories.map { it.id })
            .collections.orEmpty()
        val now = System.currentTimeMillis()
        collections.forEach { collection -> saveVideos(collection.videos.orEmpty()) }
        contentRepository.saveStudioCategories(collections.map { StudioCategory(studioId, it.categoryId, it.total, now) })
        return collections.map { collection ->
            val name = collection.name ?: categoryNames[collection.categoryId] ?: ""
            VideoList(
                VideoCategory(CategoryVideoQuery(collection.categoryId, name), name),
                collection.videos.orEmpty().map { it.toVideo().toVideoEntity() },
            )
        }
    }

    override suspend fun getVideoCollectionDataSource(
        categories: List<CategoryVideoQuery>,
        pageSize: Int,
        sortOrder: Pair<SortOrder, Boolean>,
    ): DataSource.Factory<Int, VideoList> {
        val studioId = videoPlaybackSource.getSelectedStudioId()
        val args = mutableListOf<Any>(studioId)
        val where = StringBuilder("studio_id = ?")
        // One placeholder per category, so three categories give "IN (?,?,?)". An empty list
        // leaves every category of the studio in.
        if (categories.isNotEmpty()) {
            where.append(" AND category_id IN (${categories.joinToString(",") { "?" }})")
            args.addAll(categories.map { it.id })
        }
        val orderBy = video.mapping.CategorySortMapper.run { sortOrder.first.toSortPair(sortOrder.second) }.toSql()
        val query = SimpleSQLiteQuery("SELECT * FROM studio_categories WHERE $where ORDER BY $orderBy", args.toTypedArray())
        return contentRepository.collectionPages(query).map { it.toVideoList(studioId, sortOrder.first, pageSize) }
    }

    private suspend fun saveVideos(videos: List<UseCase>) {
        contentRepository.saveVideos(videos.map { it.toVideo() })
    }

    /** The first sort criterion orders the videos; the row keeps the studio's first [limit]. */
    private fun StudioCategoryWithVideos.toVideoList(studioId: Long, sortOrder: SortOrder, limit: Int): VideoList {
        val name = clipSource.category?.name ?: categoryNames[clipSource.clip.categoryId] ?: ""
        val criterion = (sortOrder as SortOrder.VideoSortOption).criteria.firstOrNull()
        // The relation loads a category's videos from every studio, so the other studios' videos
        // are dropped here.
        val inStudio = videos.filter { it.studioId == studioId }
        val sorted = criterion?.let { (key, ascending) ->
            val selector: (Video) -> String = when (key) {
                VideoSortEntity.CREATED -> { video -> video.created }
                VideoSortEntity.MODIFIED -> { video -> video.lastModified }
                // Sorting compares strings, so popularity is zero-padded to ten digits; 42 becomes
                // "0000000042" and sorts before "0000000100". This holds for non-negative values
                // of up to ten digits.
                VideoSortEntity.POPULARITY -> { video -> video.popularity.toString().padStart(10, '0') }
            }
            if (ascending) inStudio.sortedBy(selector) else inStudio.sortedByDescending(selector)
        } ?: inStudio
        return VideoList(
            VideoCategory(CategoryVideoQuery(clipSource.clip.categoryId, name), name),
            sorted.take(limit).map { it.toVideoEntity() },
        )
    }

    /**
     * Both dates come from the published time, only the first category id is kept, missing strings
     * become empty, and diffTimestamp is the time of mapping.
     */
    private fun UseCase.toVideo(): Video = Video(
        id = id,
        studioId = studioId,
        title = title.orEmpty(),
        description = description.orEmpty(),
        created = published.orEmpty(),
        lastModified = published.orEmpty(),
        popularity = plays,
        durationSeconds = durationSeconds,
        playbackUrl = playbackUrl.orEmpty(),
        thumbnailUrl = thumbnailUrl,
        instructor = instructor.orEmpty(),
        categoryId = categoryIds?.firstOrNull().orEmpty(),
        difficultyId = difficultyId.orEmpty(),
        diffTimestamp = System.currentTimeMillis(),
    )

    /**
     * Rotation and size are fixed values, and the category name comes from categoryNames, empty
     * when not yet known.
     */
    private fun Video.toVideoEntity(): VideoEntity = VideoEntity(
        videoId = id,
        studioId = studioId,
        title = title,
        description = description,
        created = created.toDate(),
        lastModified = lastModified.toDate(),
        popularity = popularity,
        durationSeconds = durationSeconds,
        playbackUrl = playbackUrl,
        thumbnailUrl = thumbnailUrl,
        rotation = "0",
        width = 0,
        height = 0,
        aspectRatio = DEFAULT_ASPECT_RATIO,
        instructor = instructor,
        category = CategoryVideoQuery(categoryId, categoryNames[categoryId].orEmpty()),
        difficulty = DifficultyRange.of(difficultyId),
    )

    /**
     * An empty string becomes the epoch. Any other string must be a local date-time with no
     * offset, which is read as UTC; a string with an offset or zone makes parse throw.
     */
    private fun String.toDate(): Date =
        if (isEmpty()) Date(0) else Date.from(LocalDateTime.parse(this).toInstant(ZoneOffset.UTC))

    /**
     * Example: ("created", false) becomes "created DESC".
     */
    private fun Pair<String, Boolean>.toSql(): String = "$first ${if (second) "ASC" else "DESC"}"

    private companion object {
        /**
         * Key of the settings row that holds the nonce and its expiry.
         */
        const val NONCE_KEY = "nonce"

        /** The player's frame when the server gives no video size. */
        const val DEFAULT_ASPECT_RATIO = 16f / 9f
    }
}
