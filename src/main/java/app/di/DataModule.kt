/*
 * Registers the app's local storage and repository singletons in Koin. One Room database is built
 * from the Android context, each DAO is taken from that one database, and the two repositories are
 * built on top of those DAOs plus API services resolved from the graph. The content repository is
 * itself injected into the video repository, so on first request Koin resolves the chain:
 * database, DAOs, content repository, then video repository.
 */
package app.di

import android.content.Context
import api.ApiService
import api.StudioVideoApi
import com.galrelor.videoplayer.data.ContentManagementRepositoryImpl
import com.galrelor.videoplayer.data.VirtualWellnessRepositoryImpl
import com.galrelor.videoplayer.data.cache.CatalogDao
import com.galrelor.videoplayer.data.cache.CollectionDao
import com.galrelor.videoplayer.data.cache.DownloadDao
import com.galrelor.videoplayer.data.cache.SettingsDao
import com.galrelor.videoplayer.data.cache.VideoDao
import com.galrelor.videoplayer.data.cache.VirtualWellnessDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import app.video.ContentManagementRepository
import app.video.VideoPlaybackSource
import app.video.VideoRepository

internal fun dataModule() = module {
    defineDataBeans()
}

private fun Module.defineDataBeans() {
    // Koin single beans are created lazily on first get() and then shared, so every DAO below
    // comes from this one database instance.
    single { provideVirtualWellnessDatabase(androidContext()) }
    single { provideVideoDao(get()) }
    single { provideCollectionDao(get()) }
    single { provideCatalogDao(get()) }
    single { provideSettingsDao(get()) }
    single { provideDownloadDao(get()) }
    // Each get() is resolved by the type the provider parameter expects, so the calls need no
    // qualifiers as long as exactly one bean of each type is registered.
    single { provideContentRepository(get(), get(), get()) }
    single { provideVirtualWellnessRepository(get(), get(), get(), get(), get(), get()) }
}

private fun provideVirtualWellnessDatabase(context: Context): VirtualWellnessDatabase {
    return buildVirtualWellnessDatabase(context)
}

private fun provideVideoDao(database: VirtualWellnessDatabase): VideoDao = database.videoDao()

private fun provideCollectionDao(database: VirtualWellnessDatabase): CollectionDao = database.collectionDao()

private fun provideCatalogDao(database: VirtualWellnessDatabase): CatalogDao = database.catalogDao()

private fun provideSettingsDao(database: VirtualWellnessDatabase): SettingsDao = database.settingsDao()

private fun provideDownloadDao(database: VirtualWellnessDatabase): DownloadDao = database.downloadDao()

private fun provideContentRepository(
    api: ApiService,
    collectionDao: CollectionDao,
    videoDao: VideoDao
): ContentManagementRepository =
    ContentManagementRepositoryImpl(api, collectionDao, videoDao)

private fun provideVirtualWellnessRepository(
    api: StudioVideoApi,
    videoPlaybackSource: VideoPlaybackSource,
    contentRepository: ContentManagementRepository,
    catalogDao: CatalogDao,
    settingsDao: SettingsDao,
    downloadDao: DownloadDao
): VideoRepository =
    VirtualWellnessRepositoryImpl(api, videoPlaybackSource, contentRepository, catalogDao, settingsDao, downloadDao)
