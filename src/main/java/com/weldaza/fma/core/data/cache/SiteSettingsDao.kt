/*
 * Caches per-site settings in the Room table site_settings, where each typed CachedSiteSetting
 * (int, boolean or string) is stored as a GenericCachedSiteSetting row. Writes convert with
 * toEntity before reaching the generated insert and update methods. Reads convert rows back with
 * toSetting, based on the stored SiteSettingType. storeSettings replaces a site's whole set in one
 * transaction.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.TypeConverters
import androidx.room.Update
import com.weldaza.fma.core.data.cache.entities.GenericCachedSiteSetting
import com.weldaza.fma.core.data.cache.entities.GenericCachedSiteSetting.SiteSettingType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Dao
@TypeConverters(SiteSettingType.SiteSettingTypeConverter::class)
abstract class SiteSettingsDao : BaseDao<CachedSiteSetting>() {

    private val tableName = "site_settings"

    override suspend fun insert(setting: CachedSiteSetting) =
        insertSetting(setting.toEntity())

    override suspend fun update(setting: CachedSiteSetting) =
        updateSetting(setting.toEntity())

    override suspend fun upsert(setting: CachedSiteSetting) {
        upsert(setting.toEntity())
    }

    // Insert ignores conflicts and returns -1, in which case the existing row is updated instead.
    protected suspend fun upsert(setting: GenericCachedSiteSetting) {
       if (insertSetting(setting) == -1L) {
           updateSetting(setting)
       }
    }

    @Transaction
    open suspend fun storeSettings(siteId: String, settings: List<CachedSiteSetting>) {
        // Clearing the site's rows first means settings missing from the new list don't survive,
        // and the transaction keeps readers from seeing the emptied table in between.
        deleteSettings(siteId)
        settings.forEach {
            // Because insert ignores conflicts, if the list holds two entries that clash on the
            // table's key, the later one is silently dropped.
            insert(it)
        }
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    protected abstract suspend fun insertSetting(setting: GenericCachedSiteSetting): Long

    @Update(onConflict = OnConflictStrategy.IGNORE)
    protected abstract suspend fun updateSetting(setting: GenericCachedSiteSetting): Int

    @Query("SELECT * FROM site_settings WHERE site_id=:siteId")
    protected abstract suspend fun loadAllSettings(siteId: String): List<GenericCachedSiteSetting>

    @Query("SELECT * FROM site_settings WHERE site_id=:siteId")
    protected abstract fun observeAllSettings(siteId: String) : Flow<List<GenericCachedSiteSetting>>

    @Query("DELETE FROM site_settings WHERE site_id=:siteId")
    abstract suspend fun deleteSettings(siteId: String)

    suspend fun allSettings(siteId: String) = loadAllSettings(siteId).toSettings()

    /**
     * Room re-runs the query when the table changes, and each emitted list is converted
     * separately.
     */
    fun allSettingsFlow(siteId: String) = observeAllSettings(siteId).map { it.toSettings() }

    companion object {
        fun CachedSiteSetting.toEntity() : GenericCachedSiteSetting {
            val entity = when (this) {
                is CachedSiteSetting.IntSiteSetting -> GenericCachedSiteSetting(siteId, name, value)
                is CachedSiteSetting.BooleanSiteSetting -> GenericCachedSiteSetting(siteId, name, value)
                is CachedSiteSetting.StringSiteSetting -> GenericCachedSiteSetting(siteId, name, value)
            }

            // The constructors take no timestamp, so it is copied across here and in toSetting.
            entity.setTimestamp(timestamp)
            return entity
        }

        fun GenericCachedSiteSetting.toSetting() : CachedSiteSetting =
            when (this.type) {
                SiteSettingType.STRING -> CachedSiteSetting.StringSiteSetting(siteId, name, value)
                // toBoolean yields true only for "true" in any letter case, and false for every
                // other string.
                SiteSettingType.BOOLEAN -> CachedSiteSetting.BooleanSiteSetting(siteId, name, value.toBoolean())
                // A stored value that isn't a valid integer throws NumberFormatException, which
                // fails the whole list read.
                SiteSettingType.INT -> CachedSiteSetting.IntSiteSetting(siteId, name, value.toInt())
            }.apply { setTimestamp(this@toSetting.timestamp) }

        fun List<GenericCachedSiteSetting>.toSettings() = map { it.toSetting() }
    }
}
