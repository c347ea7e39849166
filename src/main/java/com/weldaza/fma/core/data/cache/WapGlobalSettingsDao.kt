/*
 * Saves GlobalSettings by mapping them to a CachedWapGlobalSettings row and passing it to the
 * inherited upsert, and reads that row back by its id.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import androidx.room.Query
import com.weldaza.fma.core.data.cache.entities.CachedWapGlobalSettings
import com.weldaza.fma.core.domain.GlobalSettings
import kotlinx.coroutines.flow.Flow
import app.cache.mapping.toEntity

@Dao
abstract class WapGlobalSettingsDao : BaseDao<CachedWapGlobalSettings>() {

    private val tableName = "wap_global_settings"

    suspend fun saveGlobalSettings(globalSettings: GlobalSettings) {
        upsert(globalSettings.toEntity())
    }

    /**
     * The Flow emits again whenever Room sees wap_global_settings change, and it emits null while
     * no row has this id.
     */
    @Query("SELECT * FROM wap_global_settings where id = :ownerId")
    abstract fun observeSettings(ownerId: Int): Flow<CachedWapGlobalSettings?>

    @Query("SELECT * FROM wap_global_settings where id = :ownerId")
    abstract suspend fun getSettings(ownerId: Int): CachedWapGlobalSettings?

    companion object
}
