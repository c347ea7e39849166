/*
 * Builds the Koin module that wires the video player, its track selection and its disk cache as
 * lazily created singletons resolved from one another. The track selection factory and parameters
 * feed a DefaultTrackSelector, and that same instance serves as the PlayerTrackSelector given to
 * both the player builder and the player. A Call.Factory feeds the HTTP data source factory and
 * then an upstream factory. A database provider, a size-capped evictor and a download directory
 * make the Cache. The Cache, upstream, file and sink factories are then combined into one caching
 * source factory. The last two bindings wrap the single player instance.
 */
package app.di

import android.content.Context
import android.os.Looper
import androidx.annotation.StringRes
import com.google.android.exoplayer2.database.DatabaseProvider as CacheDatabaseProvider
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.trackselection.TrackSelector as PlayerTrackSelector
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.Parameters as TrackSelectorParameters
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import app.video2.PlaybackInfoProvider
import app.video2.PlayerPositionReader
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSink
import java.io.File
import okhttp3.Call
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Qualifiers keep bindings of the same type apart: the two Long singles (cache cap and fragment
 * size) would clash in Koin without them.
 */
private val eventLoggerQualifier = named("com.example.videoplayer.EVENT_LOGGER")
private val dirFileQualifier = named("com.example.videoplayer.DOWNLOAD_DIR_FILE")
private val appNameQualifier = named("com.example.videoplayer.APP_NAME")
private val cacheMaxBytesQualifier =
    named("com.example.videoplayer.CACHE_MAX_BYTES")
private val cacheDirNameQualifier =
    named("com.example.videoplayer.CACHE_DIR_NAME")
private val cacheFragmentSizeQualifier =
    named("com.example.videoplayer.CACHE_FRAGMENT_SIZE")
private val okHttpClientQualifier = named("com.example.videoplayer.OkHttpClient")

/**
 * The lambdas capture appNameResId, and androidContext() works only if an Android context was
 * registered when Koin started.
 */
fun appModule(@StringRes appNameResId: Int) = module {
    // Resolved once on first use, so a later locale change does not update the cached name.
    single<String>(appNameQualifier) { provideAppName(androidContext(), appNameResId) }
    single<Long>(cacheMaxBytesQualifier) { provideCacheMaxBytes() }
    single<Long>(cacheFragmentSizeQualifier) { provideCacheFragmentSize() }
    single<String>(cacheDirNameQualifier) { provideDownloadsName() }
    // google player things
    single<Looper> { provideMainLooper() }
    single<ExoTrackSelection.Factory> { provideTrackSelectionFactory() }
    single<TrackSelectorParameters> { provideTrackSelectorParameters(androidContext()) }
    single<DefaultTrackSelector> {
        provideTrackSelector(
            context = androidContext(),
            trackSelectionFactory = get(),
            trackSelectorParameters = get()
        )
    }
    // The same DefaultTrackSelector object is registered under a second type, so the builder and
    // the player share one selector.
    single<PlayerTrackSelector> { providePlayerTrackSelector(get()) }
    single<RenderersFactory> { provideRenderersFactory(androidContext()) }
    single<AnalyticsListener>(eventLoggerQualifier) {
        provideEventLoggerInstance()
    }
    // The builder receives the main looper, the RenderersFactory singleton and the shared selector.
    single<com.google.android.exoplayer2.ExoPlayer.Builder> {
        provideExoPlayerBuilder(
            context = androidContext(),
            looper = get(),
            renderersFactory = get(),
            trackSelector = get()
        )
    }
    // As a single, one player is built for the whole app, and every consumer below gets that
    // instance.
    single<com.google.android.exoplayer2.ExoPlayer> {
        provideExoPlayer(
            builder = get(),
            trackSelector = get(),
            eventLogger = get(eventLoggerQualifier)
        )
    }
    // The OkHttpClient.Builder is looked up by okHttpClientBuilderQualifier. If nothing is bound
    // under it, Koin throws on first resolution of this single.
    single<Call.Factory>(okHttpClientQualifier) {
        provideHttpCallFactory(get(getOkHttpClientQualifier()))
    }
    single<HttpDataSource.Factory> { provideHttpDataSourceFactory(get(okHttpClientQualifier)) }
    // It is qualified by a type name so the caching factory below can select this exact upstream
    // factory.
    single<com.google.android.exoplayer2.upstream.DataSource.Factory>(named<com.google.android.exoplayer2.upstream.DefaultDataSource.Factory>()) {
        provideUpstreamDataSourceFactory(context = androidContext(), httpDataSourceFactory = get())
    }
    single<CacheDatabaseProvider> { provideDatabaseProvider(androidContext()) }
    // Its cap comes from the qualified Long, which is 100 MiB.
    single<com.google.android.exoplayer2.upstream.cache.CacheEvictor> {
        provideLeastRecentlyUsedEvictor(
            get(cacheMaxBytesQualifier)
        )
    }
    // The directory is built from the context and the name "downloads".
    single<File>(dirFileQualifier) { provideDownloadDirectory(androidContext(), get(cacheDirNameQualifier)) }
    // The Cache depends on all three of the preceding bindings, so resolving it first also creates
    // the database provider, evictor and directory.
    single<Cache> {
        provideCache(
            databaseProvider = get(),
            leastRecentlyUsedCacheEvictor = get(),
            directory = get(dirFileQualifier)
        )
    }
    // It is qualified by its own type, matching the named lookup in the caching factory.
    single<FileDataSource.Factory>(named<FileDataSource.Factory>()) { provideFileDataSourceFactory() }
    single<CacheDataSink.Factory> {
        provideCacheDataSinkFactory(
            cache = get(),
            cacheFragmentSize = get(cacheFragmentSizeQualifier)
        )
    }
    // The first positional get() resolves the Cache single, so reads and writes go through the
    // same store as the sink.
    single<com.google.android.exoplayer2.upstream.cache.CacheDataSource.Factory> {
        provideCacheDataSourceFactory(
            get(),
            upstreamDataSourceFactory = get(named<com.google.android.exoplayer2.upstream.DefaultDataSource.Factory>()),
            fileDataSourceFactory = get(named<FileDataSource.Factory>()),
            cacheDataSinkFactory = get()
        )
    }

    // This and the next binding wrap the same player single, so their readings reflect one
    // playback.
    single<PlaybackInfoProvider> { provideVideoPlaybackInfo(exoPlayer = get()) }
    single<PlayerPositionReader> { providePlayerPositionReader(exoPlayer = get()) }
}


/**
 * Context.getString throws Resources.NotFoundException when the id does not exist.
 */
private fun provideAppName(context: Context, @StringRes appNameResId: Int): String {
    return context.getString(appNameResId)
}

private fun provideCacheMaxBytes(): Long {
    // 100 × 1024 × 1024 = 104,857,600 bytes.
    return 100L * 1024 * 1024 // Megabytes to bytes
}

private fun provideCacheFragmentSize(): Long {
    // 5 × 1024 × 1024 = 5,242,880 bytes, so the 100 MiB cap holds twenty full fragments.
    return 5L * 1024 * 1024 // Megabytes to bytes
}

private fun provideDownloadsName(): String = "downloads"

private fun provideMainLooper(): Looper = Looper.getMainLooper()

private fun provideTrackSelectionFactory(): ExoTrackSelection.Factory = createTrackSelectionFactory()

private fun provideTrackSelectorParameters(context: Context) = createTrackSelectorParameters(context)

private fun provideTrackSelector(
    context: Context,
    trackSelectionFactory: ExoTrackSelection.Factory,
    trackSelectorParameters: TrackSelectorParameters
) = createTrackSelector(
    context,
    trackSelectionFactory,
    trackSelectorParameters
)

/**
 * It returns its argument unchanged, so no new selector is created and the alias costs nothing.
 */
private fun providePlayerTrackSelector(trackSelector: DefaultTrackSelector): PlayerTrackSelector {
    return trackSelector
}

private fun provideRenderersFactory(context: Context) = createRenderersFactory(context)

private fun provideEventLoggerInstance() = createEventLogger()

private fun provideExoPlayerBuilder(
    context: Context,
    looper: Looper,
    renderersFactory: RenderersFactory,
    trackSelector: PlayerTrackSelector
) = createExoPlayerBuilder(
    context, looper, renderersFactory, trackSelector
)

/**
 * The selector passed here is the same one already handed to the builder through the alias
 * binding.
 */
private fun provideExoPlayer(
    builder: com.google.android.exoplayer2.ExoPlayer.Builder,
    trackSelector: PlayerTrackSelector,
    eventLogger: AnalyticsListener
) = buildExoPlayer(builder, trackSelector, eventLogger)

private fun provideHttpCallFactory(builder: OkHttpClient.Builder): Call.Factory {
    return createCallFactory(builder)
}

private fun provideHttpDataSourceFactory(callFactory: Call.Factory): HttpDataSource.Factory {
    return createOkHttpDataSourceFactory(callFactory)
}

private fun provideUpstreamDataSourceFactory(
    context: Context,
    httpDataSourceFactory: HttpDataSource.Factory
): com.google.android.exoplayer2.upstream.DataSource.Factory {
    // The HTTP factory is passed in, so network reads go through the Call.Factory chain above.
    return createDefaultDataSourceFactory(context, httpDataSourceFactory)
}

private fun provideDatabaseProvider(context: Context): CacheDatabaseProvider {
    return createDatabaseProvider(context)
}

private fun provideLeastRecentlyUsedEvictor(maxBytes: Long): com.google.android.exoplayer2.upstream.cache.CacheEvictor {
    return createLeastRecentlyUsedEvictor(maxBytes)
}

private fun provideDownloadDirectory(context: Context, dirName: String): File {
    return createDownloadDirectory(context, dirName)
}

private fun provideCache(
    databaseProvider: CacheDatabaseProvider,
    leastRecentlyUsedCacheEvictor: com.google.android.exoplayer2.upstream.cache.CacheEvictor,
    directory: File
): Cache {
    // The evictor, database provider and directory are only combined here, and their configuration
    // comes entirely from the bindings above.
    return createSimpleCache(
        databaseProvider = databaseProvider,
        cacheEvictor = leastRecentlyUsedCacheEvictor,
        downloadDirectory = directory
    )
}

private fun provideFileDataSourceFactory(): FileDataSource.Factory {
    return createFileDataSourceFactory()
}

private fun provideCacheDataSinkFactory(cache: Cache, cacheFragmentSize: Long): CacheDataSink.Factory {
    return createCacheDataSinkFactory(cache = cache, fragmentSize = cacheFragmentSize)
}

private fun provideCacheDataSourceFactory(
    cache: Cache,
    upstreamDataSourceFactory: com.google.android.exoplayer2.upstream.DataSource.Factory,
    fileDataSourceFactory: FileDataSource.Factory,
    cacheDataSinkFactory: CacheDataSink.Factory
): com.google.android.exoplayer2.upstream.cache.CacheDataSource.Factory {
    // Named arguments pin each factory to its role, since two parameters share the DataSource.Factory
    // upstream type family.
    return createCacheDataSourceFactory(
        cache = cache,
        upstreamFactory = upstreamDataSourceFactory,
        fileDataSourceFactory = fileDataSourceFactory, cacheDataSinkFactory = cacheDataSinkFactory
    )
}

private fun provideVideoPlaybackInfo(exoPlayer: com.google.android.exoplayer2.ExoPlayer): PlaybackInfoProvider {
    // Each wrapper keeps a reference to the player it was given, rather than looking it up on each
    // call.
    return PlaybackInfoProvider(exoPlayer)
}

private fun providePlayerPositionReader(exoPlayer: com.google.android.exoplayer2.ExoPlayer): PlayerPositionReader {
    return PlayerPositionReader(videoPlayer = exoPlayer)
}
