package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import androidx.room.Query
import com.weldaza.fma.core.data.cache.entities.CachedSubscriberClientCheckInId
import com.weldaza.fma.core.domain.SubscriberClientCheckInId

@Dao
abstract class ClientAssignableIdDao : BaseDao<CachedSubscriberClientCheckInId>() {
    private val tableName = TABLE_NAME

    /**
     * Inserts or replaces a cached client assignable ID entry in the local cache.
     *
     * @param siteId The site identifier.
     * @param clientId The client identifier.
     * @param checkInId The check-in ID whose value is cached.
     */
    suspend fun insertCheckIn(siteId: String, clientId: String, checkInId: SubscriberClientCheckInId) {
        // Only checkInId.value is cached. It is stored with siteId and clientId so that
        // getByClientAndSite can find it by that pair.
        upsert(CachedSubscriberClientCheckInId(siteId, clientId, checkInId.value))
    }

    /**
     * Retrieves cached assignable ID data for a specific client and site combination.
     *
     * @param siteId The site identifier to retrieve assignable ID data from.
     * @param clientId The client identifier whose assignable ID data should be retrieved.
     * @return The cached assignable ID data for the specified client and site, or null if not found.
     */
    @Query("SELECT * FROM $TABLE_NAME WHERE site_id = :siteId AND client_id = :clientId LIMIT 1")
    abstract suspend fun getByClientAndSite(siteId: String, clientId: String): CachedSubscriberClientCheckInId?

    companion object {
        // This must be a compile-time constant because the @Query string embeds it. It must name
        // the table of CachedSubscriberClientCheckInId.
        private const val TABLE_NAME = "client_assignable_id"
    }
}
