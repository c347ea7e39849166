/*
 * Reads and deletes cached business settings by site_id through Room queries. getBusinessSettings
 * returns null when the site has no row.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import androidx.room.Query
import com.weldaza.fma.core.data.cache.entities.CachedBusinessSettings

@Dao
abstract class BusinessSettingsDao : BaseDao<CachedBusinessSettings>() {
    private val tableName = "business_settings"

    @Query("SELECT * FROM business_settings WHERE site_id = :siteId")
    abstract suspend fun getBusinessSettings(siteId: String): CachedBusinessSettings?

    @Query("DELETE FROM business_settings WHERE site_id = :siteId")
    abstract suspend fun deleteBusinessSettings(siteId: String)

    companion object
}
