/*
 * Runs the on-demand video use cases on the video player's own Koin modules, with the network
 * clients and base URLs pointed at a local StubServer. setUp starts Koin with networkModule,
 * dataModule and a test module supplying Gson, an OkHttpClient under a test qualifier, the video
 * and content base URLs, and a VideoPlaybackSource that reads the mutable studioId on each call.
 * Use cases are built directly around the repository taken from Koin; paged lists deliver on the
 * main looper, so awaitWithMainLooper and idleMainUntil pump it while the work runs elsewhere.
 * tearDown cancels the shared scope, closes the database and stops Koin before the server.
 */
package com.weldaza.fma.feature.video

import android.os.Looper
import app.di.appModule
import app.di.dataModule
import app.di.getOkHttpClientQualifier
import app.di.getContentManagementBaseUrlQualifier
import app.di.getVirtualWellnessBaseUrlQualifier
import app.di.networkModule
import app.loadstate.LoadState
import app.video.VideoPlaybackSource
import app.video.VideoPlayerState
import app.video.VideoRepository
import com.galrelor.videoplayer.data.cache.VirtualWellnessDatabase
import com.galrelor.videoplayer.domain.VideoPlayEventEntity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.gson.Gson
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.feature.video.domain.GetVideoDetails
import com.weldaza.fma.feature.video.domain.interactor.GetCategoryInformationAndVideosPagedList
import com.weldaza.fma.feature.video.domain.interactor.GetCategoryVideosPagedList
import com.weldaza.fma.feature.video.domain.interactor.GetVideoCategory
import com.weldaza.fma.feature.video.domain.interactor.ReloadVideosInCategory
import com.weldaza.fma.feature.video.domain.interactor.GetVideoCollectionPagedList
import com.weldaza.fma.feature.video.domain.interactor.GetVideoPlayerStateFlow
import com.weldaza.fma.feature.video.domain.interactor.SendVideoEvent
import com.weldaza.fma.feature.video.domain.interactor.error.VideoPaywallError
import com.weldaza.yogasenses.R
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import params.GetVideoCollectionPagedListParam
import stubs.server.StubServer

/**
 * The on-demand video jobs through the video player's own Koin modules, against the server
 * stand-in; the selected studio is [studioId].
 */
@RunWith(RobolectricTestRunner::class)
class VideoJobsTest {
    private lateinit var server: StubServer
    /**
     * Scope handed to the paged lists; SupervisorJob keeps one failing child from cancelling the
     * others, and tearDown cancels them all.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Read afresh on every getSelectedStudioId call, so a test can switch studios after Koin has
     * started, as the paywall test does with 6100.
     */
    private var studioId = 5720L

    @Before
    fun setUp() {
        server = StubServer.start(0)
        // The same qualifier is given to networkModule and used to register the OkHttpClient
        // below, so the two match.
        val client = named("test.okhttp")
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(
                networkModule(client),
                dataModule(),
                module {
                    single { Gson() }
                    single<OkHttpClient>(client) { OkHttpClient() }
                    // Video and content requests share the one server and are told apart by the
                    // video/ and content/ prefixes.
                    single<String>(getVirtualWellnessBaseUrlQualifier()) { server.baseUrl() + "video/" }
                    single<String>(getContentManagementBaseUrlQualifier()) { server.baseUrl() + "content/" }
                    single<VideoPlaybackSource> {
                        object : VideoPlaybackSource {
                            override suspend fun getSelectedStudioId(): Long = studioId
                        }
                    }
                },
            )
        }
    }

    @After
    fun tearDown() {
        scope.cancel()
        // The database is closed while the graph still holds it; asking Koin here creates it if no
        // test did.
        getKoin().get<VirtualWellnessDatabase>().close()
        stopKoin()
        server.stop()
    }

    /**
     * A getter, so each use asks the current Koin graph rather than keeping an object from a
     * stopped one.
     */
    private val repository: VideoRepository get() = getKoin().get()

    /** Runs [block] off the main thread while the main looper serves the paged lists. */
    private fun <T> awaitWithMainLooper(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        val deadline = System.currentTimeMillis() + 120_000
        // Pumps the main looper every 10 ms for up to two minutes while the block runs on IO;
        // check fails the test on timeout and await rethrows any failure of the block.
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        check(result.isCompleted) { "timed out" }
        return runBlocking { result.await() }
    }

    @Test
    fun browsingTheLibraryShowsEachCategoryWithItsVideos() {
        val states = mutableListOf<LoadState>()
        val rows = awaitWithMainLooper {
            // Collects emitted lists until one has two categories, each with at least one video;
            // earlier emissions may still be filling in.
            GetVideoCollectionPagedList(repository)(
                GetVideoCollectionPagedListParam(scope, { states.add(it) }, { states.add(it) })
            ).first { list -> list.size == 2 && list.all { it.videos.isNotEmpty() } }
        }
        // Sorted because this test checks which categories arrive, not their order.
        assertEquals(listOf("Meditation", "Yoga"), rows.map { it.header.name }.sorted())
        // Within the Yoga row the videos keep the order the list gives them.
        assertEquals(listOf("Power Flow 30", "Morning Stretch"), rows.first { it.header.name == "Yoga" }.videos.map { it.title })
    }

    /** Serves the main looper until [done] holds. */
    private fun idleMainUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 120_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun openingACategoryShowsItsNameAndVideosNewestFirst() {
        // Category vc-1, with the paged-list use case and the reload use case both built on the
        // same repository.
        val viewModel = VideoCategoryViewModel(
            "vc-1",
            GetCategoryInformationAndVideosPagedList(GetVideoCategory(repository), GetCategoryVideosPagedList(repository)),
            ReloadVideosInCategory(repository),
        )
        viewModel.fetchVideos()
        // Waits for a success holding two videos; a loading or failed result makes the safe cast
        // null and polling goes on.
        idleMainUntil { (viewModel.videos.value as? ApiResult.ApiResultSuccess)?.value?.videos?.size == 2 }
        val item = (viewModel.videos.value as ApiResult.ApiResultSuccess).value
        assertEquals("Yoga", item.category.name)
        // Newest first: v-102 ahead of v-101.
        assertEquals(listOf("v-102", "v-101"), item.videos.map { it.videoId })
    }

    @Test
    fun openingAVideoGivesItsDetailsAndStream() {
        val viewModel = VideoDetailViewModel(GetVideoDetails(repository))
        viewModel.fetchVideoData("v-201")
        // Any non-null details end the wait; the cast below then fails the test if they are not a
        // success.
        idleMainUntil { viewModel.details.value != null }
        val video = (viewModel.details.value as ApiResult.ApiResultSuccess).value
        assertEquals("Breath Awareness", video.title)
        assertEquals("Maya Patel", video.instructor)
        // 600 seconds is ten minutes.
        assertEquals(600L, video.durationSeconds)
        assertEquals("https://sunrise.example/video/v201.m3u8", video.playbackUrl)
        // Loading must be back to false once the details have arrived.
        assertEquals(false, viewModel.loading.value)
    }

    @Test
    fun playingAVideoUsesThePlayerModuleAndReportsThePlayToTheStudio() {
        // Loaded only in this test: the app module, with an OkHttpClient.Builder factory under
        // getOkHttpClientQualifier so every injection gets a new builder.
        loadKoinModules(listOf(
            appModule(R.string.bma_app_name),
            module { factory<OkHttpClient.Builder>(getOkHttpClientQualifier()) { OkHttpClient.Builder() } },
        ))
        val player = getKoin().get<ExoPlayer>()
        // A cache on the data-source factory shows the player is wired for cached playback.
        assertTrue(getKoin().get<CacheDataSource.Factory>().cache != null)
        // A fresh player's first reported state is Idle(false).
        assertEquals(VideoPlayerState.Idle(false), runBlocking { GetVideoPlayerStateFlow(player)().first() })
        // Released here because tearDown does not release this player.
        player.release()

        // A PLAY event for v-101, stamped with the current time in UTC.
        val event = VideoPlayEventEntity(ZonedDateTime.now(ZoneOffset.UTC), "v-101", 0, VideoPlayEventEntity.EventType.PLAY)
        val result = awaitWithMainLooper { SendVideoEvent(repository)(event) }
        assertTrue(result is ApiResult.ApiResultSuccess)
        // single() fails unless exactly one play event reached the server's store.
        val played = server.store().all("playEvents").single()
        assertEquals("v-101", played.get("videoId").asString)
        assertEquals("PLAY", played.get("eventType").asString)
    }

    @Test
    fun aStudioBehindThePaywallShowsThePaywall() {
        // VideoPlaybackSource reports 6100 from here on, and the test expects the server to answer
        // that studio with a paywall.
        studioId = 6100
        val states = mutableListOf<LoadState>()
        awaitWithMainLooper {
            // The polling loop below reads the load states from the IO coroutine while the
            // callback adds them, so both sides lock the list.
            GetVideoCollectionPagedList(repository)(
                GetVideoCollectionPagedListParam(scope, { synchronized(states) { states.add(it) } }, {})
            ).first()
            // The first emission can arrive before the error state, so the block polls every 20 ms
            // until an Error is recorded.
            while (synchronized(states) { states.none { it is LoadState.Error } }) kotlinx.coroutines.delay(20)
        }
        // single() also fails if more than one error was reported.
        val error = states.filterIsInstance<LoadState.Error>().single().error
        // The error's toString is the failure message, showing what came instead of a
        // VideoPaywallError.
        assertTrue(error.toString(), error is VideoPaywallError)
    }
}
