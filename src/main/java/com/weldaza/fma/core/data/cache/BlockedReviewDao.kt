/*
 * Records blocked reviews per site and location in blocked_reviews and lists their ids.
 * blockReview turns the Long ids into decimal strings before the inherited upsert, so a site id of
 * 42 is stored as "42".
 */
package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import androidx.room.Query

import com.weldaza.fma.core.data.cache.entities.BlockedReviewEntity

@Dao
abstract class BlockedReviewDao : BaseDao<BlockedReviewEntity>() {
    private val tableName = "blocked_reviews"

    suspend fun blockReview(id: Long, siteId: Long, locationId: String) {
        upsert(
            BlockedReviewEntity(
                reviewId = id.toString(),
                siteId = siteId.toString(),
                locationId = locationId
            )
        )
    }

    /**
     * Callers must pass siteId in that same decimal string form, or no stored row will match.
     */
    @Query("SELECT review_id FROM blocked_reviews WHERE site_id = :siteId AND location_id = :locationId")
    abstract suspend fun getBlockedReviewIds(siteId: String, locationId: String): List<String>

    companion object
}
