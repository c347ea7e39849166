package com.galrelor.videoplayer.data.cache

import androidx.room.Database
import androidx.room.RoomDatabase
import com.galrelor.videoplayer.data.cache.entities.CachedSetting
import com.galrelor.videoplayer.data.cache.entities.CachedVideoState
import entities.Category
import entities.Difficulty
import entities.StudioCategory
import entities.Video

/**
 * The video player's cache: videos, the category and difficulty catalogue, the studios' categories,
 * watch states and settings such as the current nonce.
 */
@Database(
    entities = [
        Video::class, Category::class, Difficulty::class, StudioCategory::class,
        CachedVideoState::class, CachedSetting::class,
    ],
    version = 1,
    exportSchema = false,
)
abstract class VirtualWellnessDatabase : RoomDatabase() {
    abstract fun videoDao(): VideoDao
    abstract fun collectionDao(): CollectionDao
    abstract fun catalogDao(): CatalogDao
    abstract fun settingsDao(): SettingsDao
    abstract fun downloadDao(): DownloadDao
}
