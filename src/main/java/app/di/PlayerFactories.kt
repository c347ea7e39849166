/*
 * Factory functions that assemble ExoPlayer and its media loading stack. Network reads go through
 * an OkHttp call factory wrapped in a DefaultDataSource. A CacheDataSource sits in front of it and
 * serves cached spans from a SimpleCache on disk. The cache needs its database provider, LRU
 * evictor and directory first, and the player gets an EventLogger once built.
 */
package app.di

import android.content.Context
import android.os.Looper
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSink
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.util.EventLogger
import java.io.File
import okhttp3.Call
import okhttp3.OkHttpClient

internal fun createOkHttpDataSourceFactory(callFactory: Call.Factory): HttpDataSource.Factory =
    OkHttpDataSource.Factory(callFactory)

/**
 * Each call builds a new OkHttpClient from the builder's current settings.
 */
internal fun createCallFactory(okHttpClient: OkHttpClient.Builder): Call.Factory =
    okHttpClient.build()

internal fun createTrackSelectionFactory(): ExoTrackSelection.Factory = AdaptiveTrackSelection.Factory()

internal fun createRenderersFactory(appContext: Context): RenderersFactory =
    DefaultRenderersFactory(appContext).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)

/**
 * The given looper becomes the thread on which the player must be accessed and its callbacks are
 * delivered.
 */
internal fun createExoPlayerBuilder(
    appContext: Context,
    mainThreadLooper: Looper,
    renderersFactory: RenderersFactory,
    trackSelector: TrackSelector
): ExoPlayer.Builder = ExoPlayer.Builder(appContext, renderersFactory)
    .setLooper(mainThreadLooper)
    .setTrackSelector(trackSelector)

internal fun createTrackSelector(
    context: Context,
    trackSelectionFactory: ExoTrackSelection.Factory,
    parameters: DefaultTrackSelector.Parameters
): DefaultTrackSelector =
    DefaultTrackSelector(context, parameters, trackSelectionFactory)

internal fun createTrackSelectorParameters(appContext: Context): DefaultTrackSelector.Parameters =
    DefaultTrackSelector.Parameters.Builder(appContext).setForceHighestSupportedBitrate(true).build()

/**
 * Local URIs such as files, assets and content are read directly, while http and https go to the
 * given HTTP factory.
 */
internal fun createDefaultDataSourceFactory(
    appContext: Context,
    httpDataSourceFactory: HttpDataSource.Factory
): DefaultDataSource.Factory =
    DefaultDataSource.Factory(appContext, httpDataSourceFactory)

/**
 * A SimpleCache locks its directory, so only one instance per directory may exist at a time, and a
 * second one throws.
 */
internal fun createSimpleCache(
    databaseProvider: DatabaseProvider,
    cacheEvictor: CacheEvictor,
    downloadDirectory: File
): Cache =
    SimpleCache(downloadDirectory, cacheEvictor, databaseProvider)

/**
 * Least recently used spans are evicted once the cache grows past maxBytes.
 */
internal fun createLeastRecentlyUsedEvictor(maxBytes: Long): CacheEvictor =
    LeastRecentlyUsedCacheEvictor(maxBytes)

/**
 * Writes are split into files of at most fragmentSize bytes. With 5 MB fragments, a 12 MB stream
 * is stored as 5, 5 and 2 MB files.
 */
internal fun createCacheDataSinkFactory(cache: Cache, fragmentSize: Long): CacheDataSink.Factory =
    CacheDataSink.Factory().setCache(cache).setFragmentSize(fragmentSize)

internal fun createFileDataSourceFactory(): FileDataSource.Factory = FileDataSource.Factory()

/**
 * Cached spans are read through the file factory, and misses are fetched upstream and written via
 * the sink. On a cache read error, the rest of the request bypasses the cache. A null listener
 * means no cache events are reported.
 */
internal fun createCacheDataSourceFactory(
    cache: Cache,
    upstreamFactory: DataSource.Factory,
    fileDataSourceFactory: FileDataSource.Factory,
    cacheDataSinkFactory: CacheDataSink.Factory,
    eventListener: CacheDataSource.EventListener? = null
): CacheDataSource.Factory =
    CacheDataSource.Factory()
        .setCache(cache)
        .setUpstreamDataSourceFactory(upstreamFactory)
        .setCacheReadDataSourceFactory(fileDataSourceFactory)
        .setCacheWriteDataSinkFactory(cacheDataSinkFactory)
        .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        .setEventListener(eventListener)

internal fun createEventLogger(): AnalyticsListener = EventLogger()

/**
 * This track selector replaces any set on the builder, and an ExoPlayer.Builder can build only
 * once.
 */
internal fun buildExoPlayer(builder: ExoPlayer.Builder, trackSelector: TrackSelector, eventLogger: AnalyticsListener): ExoPlayer =
    builder.setTrackSelector(trackSelector).build().apply {
        addAnalyticsListener(eventLogger)
    }

internal fun createDatabaseProvider(appContext: Context): DatabaseProvider = StandaloneDatabaseProvider(appContext)

internal fun createDownloadDirectory(appContext: Context, directoryName: String): File =
    File(appContext.getExternalCacheDir() ?: appContext.cacheDir, directoryName)
