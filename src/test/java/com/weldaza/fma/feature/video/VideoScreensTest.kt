/*
 * Puts each video fragment into a bare AppCompatActivity and checks what it shows against a local
 * StubServer. setUp resets the shared debounce flag, then starts Koin with the player's network,
 * data and app modules plus a test module supplying the base URLs, studio 5720, a selected-gym
 * chain whose repository never answers, and the video use cases and view models the fragments ask
 * for. show attaches a fragment synchronously and drains the main looper; the paged lists load
 * elsewhere, so tests keep pumping the looper until their condition holds. tearDown releases the
 * player and closes the database while Koin is still up, then stops Koin and the server.
 */
package com.weldaza.fma.feature.video

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.VideoCategoryBinding
import app.datasource.GymRepository
import app.di.appModule
import app.di.dataModule
import app.di.getContentManagementBaseUrlQualifier
import app.di.getOkHttpClientQualifier
import app.di.getVirtualWellnessBaseUrlQualifier
import app.di.networkModule
import app.video.VideoPlaybackSource
import app.video.VideoRepository
import com.galrelor.videoplayer.data.cache.VirtualWellnessDatabase
import com.google.android.exoplayer2.ExoPlayer
import com.google.gson.Gson
import com.weldaza.fma.core.functional.DispatcherProvider
import com.weldaza.fma.feature.location.domain.interactor.GetGymInfo
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.feature.navigation.NavigationViewModel
import com.weldaza.fma.feature.video.domain.GetVideoDetails
import com.weldaza.fma.feature.video.domain.interactor.GetCategoryInformationAndVideosPagedList
import com.weldaza.fma.feature.video.domain.interactor.GetCategoryVideosPagedList
import com.weldaza.fma.feature.video.domain.interactor.GetVideoCategory
import com.weldaza.fma.feature.video.domain.interactor.ReloadVideosInCategory
import com.weldaza.fma.feature.video.domain.interactor.GetLastKnownVideoState
import com.weldaza.fma.feature.video.domain.interactor.GetVideoPlayerPositionFlow
import com.weldaza.fma.feature.video.domain.interactor.GetVideoPlayerStateFlow
import com.weldaza.fma.feature.video.domain.interactor.IntervalCalculator
import com.weldaza.fma.feature.video.domain.interactor.SendVideoEvent
import com.weldaza.fma.feature.video.domain.interactor.TrackVideoEvents
import com.weldaza.fma.feature.video.domain.interactor.UpdateLastKnownVideoState
import com.weldaza.fma.feature.video.domain.interactor.UtcClock
import com.weldaza.yogasenses.R
import java.lang.reflect.Proxy
import java.time.Duration
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import mapper.VideoMapper
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * The video screens against the server stand-in: the video player's own Koin modules, the
 * entries of the app's video module (core.di.videoModule) they use, each fragment in an activity.
 */
@RunWith(RobolectricTestRunner::class)
class VideoScreensTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // The debounce flag is shared by every debounced view; a click in an earlier test of this JVM
        // left it off with no looper left to turn it back on.
        com.weldaza.fma.feature.common.view.DebouncedClickListener::class.java.getDeclaredField("clickEnabled")
            .apply { isAccessible = true }.setBoolean(null, true)
        // Port 0 asks for any free port; baseUrl() reports the address actually taken.
        server = StubServer.start(0)
        // The same qualifier registers the test OkHttpClient below and is handed to networkModule.
        val client = named("test.okhttp")
        // The studio's details (for the share text) come from the location repository, which is not
        // in this test: its answer never comes.
        val gyms = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GymRepository::class.java)) { _, _, _ -> COROUTINE_SUSPENDED } as GymRepository
        // Started per test and stopped in tearDown, so each test gets fresh singletons, the player
        // and the database among them.
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(
                networkModule(client),
                dataModule(),
                appModule(R.string.bma_app_name),
                module {
                    single { Gson() }
                    single<OkHttpClient>(client) { OkHttpClient() }
                    // A factory, so each injection gets a new builder.
                    factory<OkHttpClient.Builder>(getOkHttpClientQualifier()) { OkHttpClient.Builder() }
                    single<String>(getVirtualWellnessBaseUrlQualifier()) { server.baseUrl() + "video/" }
                    single<String>(getContentManagementBaseUrlQualifier()) { server.baseUrl() + "content/" }
                    single<VideoPlaybackSource> {
                        object : VideoPlaybackSource {
                            /**
                             * Fixed studio 5720 for every call.
                             */
                            override suspend fun getSelectedStudioId(): Long = 5720L
                        }
                    }
                    single { DispatcherProvider() }
                    // GetSelectedGymId is given a StoredId holding 5720 in memory, and GetGymInfo
                    // the repository proxy whose suspend calls return COROUTINE_SUSPENDED and so
                    // never resume.
                    single { GetSelectedGymInfo(GetSelectedGymId(StoredId(5720L)), GetGymInfo(gyms)) }
                    // Declared so Koin can build it whenever a fragment asks for it.
                    viewModel { NavigationViewModel() }
                    // As in the app's video module.
                    single { GetVideoCategory(get()) }
                    single { GetCategoryVideosPagedList(get()) }
                    single { GetCategoryInformationAndVideosPagedList(get(), get()) }
                    single { ReloadVideosInCategory(get()) }
                    // categoryId arrives as a parameter at injection time, so each category gets
                    // its own view model.
                    viewModel { (categoryId: String) -> VideoCategoryViewModel(categoryId, get(), get()) }
                    single { GetLastKnownVideoState(get()) }
                    single { UpdateLastKnownVideoState(get()) }
                    single { IntervalCalculator() }
                    single { GetVideoPlayerStateFlow(get()) }
                    single { GetVideoPlayerPositionFlow(get(), get(), get()) }
                    single { SendVideoEvent(get()) }
                    single { UtcClock() }
                    // All six dependencies are resolved by type from the entries above and the
                    // loaded modules.
                    single { TrackVideoEvents(get(), get(), get(), get(), get(), get()) }
                    // videoId arrives at injection time; the other nine arguments are resolved by
                    // type.
                    viewModel { (videoId: String) ->
                        VideoPlayerViewModel(videoId, get(), get(), get(), get(), get(), get(), get(), get(), get())
                    }
                },
            )
        }
    }

    @After
    fun tearDown() {
        // The player and database belong to this graph, so they are released and closed before
        // stopKoin discards it; asking for them here creates them if no test did.
        getKoin().get<ExoPlayer>().release()
        getKoin().get<VirtualWellnessDatabase>().close()
        stopKoin()
        server.stop()
    }

    private fun <F : Fragment> show(fragment: F): F {
        // The theme is set on the activity before setup creates it, so views inflated later
        // resolve the app's theme attributes.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.FitnessBmaTheme)
        val activity = controller.setup().get()
        // commitNow attaches the fragment at once, and the idle after it runs whatever the
        // fragment posted to the main looper.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    /** Serves the main looper until [done] holds (the paged lists load off the main thread). */
    private fun idleMainUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 120_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun openingACategoryListsItsVideosNewestFirst() {
        val fragment = show(VideoCategoryFragment().apply { arguments = bundleOf("categoryId" to "vc-1") })
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list)
        // The list's ConcatAdapter joins several adapters; single() requires exactly one
        // VideoPagedAdapter, the one holding the videos.
        val videos = (list.adapter as ConcatAdapter).adapters.filterIsInstance<VideoPagedAdapter>().single()
        idleMainUntil { videos.currentList?.size == 2 }

        assertEquals(listOf("Power Flow 30", "Morning Stretch"), videos.currentList!!.map { it.title })
        // Measuring and laying out the list by hand makes RecyclerView create and bind row views,
        // so getChildAt(0) has one.
        list.measure(800, 2000)
        list.layout(0, 0, 800, 2000)
        val firstRow = list.getChildAt(0)
        assertEquals("Power Flow 30", firstRow.findViewById<android.widget.TextView>(R.id.videoTitle).text.toString())
        assertEquals("30:00", firstRow.findViewById<android.widget.TextView>(R.id.videoDuration).text.toString())
        // A non-null drawable shows the preview image view received something to draw.
        assertNotNull(firstRow.findViewById<android.widget.ImageView>(R.id.videoPreviewImage).drawable)
    }

    @Test
    fun aLoadingCategoryPulsesItsPlaceholders() {
        val fragment = show(VideoCategoryFragment().apply { arguments = bundleOf("categoryId" to "vc-1") })
        // The first placeholder thumbnail of the shimmer layout, bound from the fragment's root
        // view.
        val thumbnail = VideoCategoryBinding.bind(fragment.requireView()).videoCategoryShimmer.video1.shimmerThumbnail
        val videos = (fragment.requireView().findViewById<RecyclerView>(R.id.list).adapter as ConcatAdapter).adapters.filterIsInstance<VideoPagedAdapter>().single()
        // Frames run while the videos load: the placeholders pulse until they arrive.
        var faded = false
        val deadline = System.currentTimeMillis() + 120_000
        // Each pass moves the looper clock 16 ms so frame callbacks run; with no sleep it loops
        // until two videos arrive or two minutes pass.
        while (videos.currentList?.size != 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            // Alpha below 1 in any sampled frame counts as a pulse, and once seen it stays true.
            faded = faded || thumbnail.alpha < 1f
        }
        assertTrue(faded)
    }

    @Test
    fun tappingTheThumbnailPlaysTheVideosStreamFromTheServer() {
        // The video is fetched through the repository first so the fragment gets the arguments
        // VideoMapper builds from real details.
        val video = runBlocking { GetVideoDetails(getKoin().get<VideoRepository>())("v-201").first() }
        val fragment = show(VideoPlayerFragment().apply {
            arguments = VideoPlayerFragmentArgs(VideoMapper.toPlayerVideo(video)).toBundle()
        })

        val root = fragment.requireView()
        val thumbnail = root.findViewById<android.view.View>(R.id.videoThumbnailContainer)
        // Before the tap only the thumbnail is shown.
        assertTrue(thumbnail.isShown)
        // Relies on the debounce flag set to true in setUp.
        thumbnail.performClick()
        val player = getKoin().get<ExoPlayer>()
        // Waits until a media item is set and the thumbnail has gone.
        idleMainUntil { player.currentMediaItem != null && !thumbnail.isShown }

        // The item's URI must be the playbackUrl the server gave for v-201.
        assertEquals("https://sunrise.example/video/v201.m3u8", player.currentMediaItem?.localConfiguration?.uri.toString())
        assertFalse(thumbnail.isShown)
        assertTrue(root.findViewById<android.view.View>(R.id.videoPlayerView).isShown)
    }

    @Test
    fun aPortraitVideoIsZoomedToFillThePlayer() {
        val video = runBlocking { GetVideoDetails(getKoin().get<VideoRepository>())("v-201").first() }
        val fragment = show(VideoPlayerFragment().apply {
            // 9f / 16 = 0.5625, under 1, so the video is taller than it is wide.
            arguments = VideoPlayerFragmentArgs(VideoMapper.toPlayerVideo(video).copy(aspectRatio = 9f / 16)).toBundle()
        })

        val player = fragment.requireView().findViewById<com.google.android.exoplayer2.ui.PlayerView>(R.id.videoPlayerView)
        // RESIZE_MODE_ZOOM fills the view by cropping rather than letterboxing.
        assertEquals(com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM, player.resizeMode)
    }

    /** The selected studio's id as the app keeps it (a stored value with its flow). */
    private class StoredId(initial: Long) : app.clock.TimeSource {
        /**
         * The MutableStateFlow is both the stored value and the flow ticks() returns, so each
         * write reaches anyone collecting it.
         */
        private val value = MutableStateFlow(initial)
        override fun ticks() = value
        /**
         * Replaces the id and emits it to collectors of ticks().
         */
        override fun setElapsedMillis(elapsedMillis: Long) { value.value = elapsedMillis }
        override fun getElapsedMillis() = value.value
    }
}
