/*
 * Caches subscriber client profiles, looked up by a userId and siteId pair. insertProfile maps a
 * domain profile to its cached entity via toEntity and passes it to the inherited upsert;
 * getProfile reads the matching row once, and observeProfile returns it as a Flow.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import androidx.room.Query

import com.weldaza.fma.core.data.cache.entities.CachedSubscriberClientProfile
import com.weldaza.fma.core.domain.SubscriberClientProfile

import app.cache.mapping.toEntity

import kotlinx.coroutines.flow.Flow

@Dao
abstract class SubscriberUserProfileDao: BaseDao<CachedSubscriberClientProfile>() {
    private val tableName = "subscriber_user_profile"

    suspend fun insertProfile(entity: SubscriberClientProfile) {
        upsert(entity.toEntity())
    }

    /**
     * Returns null when no row matches both userId and siteId.
     */
    @Query("SELECT * FROM subscriber_user_profile WHERE userId = :userId AND siteId = :siteId")
    abstract suspend fun getProfile(userId: String, siteId: String): CachedSubscriberClientProfile?

    @Query("SELECT * FROM subscriber_user_profile WHERE userId = :userId AND siteId = :siteId")
    abstract fun observeProfile(userId: String, siteId: String): Flow<CachedSubscriberClientProfile?>

    /**
     * Clears every profile in the table, for all users and sites at once.
     */
    @Query("DELETE FROM subscriber_user_profile")
    abstract suspend fun deleteAllProfiles()

    companion object
}
