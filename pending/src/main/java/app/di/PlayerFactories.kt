package app.di

import android.content.Context
import android.os.Looper
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.c_2
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSink
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import dc.a0_2
import dc.t
import fc.h
import gc.k
import java.io.File
import okhttp3.Call
import okhttp3.OkHttpClient

internal fun createOkHttpDataSourceFactory(callFactory: Call.Factory): HttpDataSource.a_2 =
    oa.a_2.b(callFactory)

/**
 * Each call builds a separate client, and later changes to the builder don't reach it.
 */
internal fun createCallFactory(okHttpClient: OkHttpClient.Builder): Call.Factory =
    okHttpClient.build()

internal fun createTrackSelectionFactory(): dc.r.b = dc.a_2.b()

internal fun createRenderersFactory(appContext: Context): RenderersFactory =
    DefaultRenderersFactory(appContext).setExtensionRendererMode(2)

internal fun createExoPlayerBuilder(
    appContext: Context,
    mainThreadLooper: Looper,
    renderersFactory: RenderersFactory,
    trackSelector: a0_2
): ExoPlayer.Builder = ExoPlayer.Builder(appContext, renderersFactory)
    .setLooper(mainThreadLooper)
    .setTrackSelector(trackSelector)

internal fun createTrackSelector(
    context: Context,
    trackSelectionFactory: dc.r.b,
    parameters: dc.m.d
): t =
    dc.m(context, parameters, trackSelectionFactory)

internal fun createTrackSelectorParameters(appContext: Context): dc.m.d =
    dc.m.d.a_2(appContext).z0(true).A()

internal fun createDefaultDataSourceFactory(
    appContext: Context,
    httpDataSourceFactory: HttpDataSource.a_2
): c_2.a_2 =
    c_2.a_2(appContext, httpDataSourceFactory)

/**
 * Only one SimpleCache may use a directory at a time, and a second instance on it throws.
 */
internal fun createSimpleCache(
    databaseProvider: la.a_2,
    cacheEvictor: CacheEvictor,
    downloadDirectory: File
): Cache =
    SimpleCache(downloadDirectory, cacheEvictor, databaseProvider)

internal fun createLeastRecentlyUsedEvictor(maxBytes: Long): CacheEvictor =
    h(maxBytes)

internal fun createCacheDataSinkFactory(cache: Cache, fragmentSize: Long): CacheDataSink.Factory =
    CacheDataSink.Factory().setCache(cache).setFragmentSize(fragmentSize)

internal fun createFileDataSourceFactory(): FileDataSource.Factory = FileDataSource.Factory()

/**
 * If reading the cache fails, the cache is bypassed for that request and data comes from upstream.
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
        .i(upstreamFactory)
        .e(fileDataSourceFactory)
        .setCacheWriteDataSinkFactory(cacheDataSinkFactory)
        .h(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        .setEventListener(eventListener)

internal fun createEventLogger(): ja.b = k()

/**
 * This selector replaces the one given to createExoPlayerBuilder. A builder can build only once,
 * so a second call throws.
 */
internal fun buildExoPlayer(builder: ExoPlayer.Builder, trackSelector: a0_2, eventLogger: ja.b): ExoPlayer =
    builder.setTrackSelector(trackSelector).build().apply {
        L(eventLogger)
    }

internal fun createDatabaseProvider(appContext: Context): la.a_2 = la.b(appContext)

/**
 * getExternalCacheDir() returns null when shared storage is unavailable, so this falls back to
 * internal cache. The directory isn't created here.
 */
internal fun createDownloadDirectory(appContext: Context, directoryName: String): File =
    File(appContext.getExternalCacheDir() ?: appContext.cacheDir, directoryName)
