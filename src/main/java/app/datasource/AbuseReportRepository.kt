package app.datasource

import com.weldaza.fma.core.domain.LoadResult
import com.weldaza.fma.core.domain.RatingEntity

/**
 * Reviews the user reported as abusive, which the review lists then leave out.
 */
interface AbuseReportRepository {

    /** Ids of the reviews blocked at this site and location. */
    suspend fun getBlockedReviewIds(siteId: Long, locationId: Int): List<Long>

    /**
     * Reports the review as abusive for the user; on success the review is blocked at this site and
     * location.
     */
    suspend fun reportReview(
        siteId: Long,
        locationId: Int,
        ownerId: Int,
        userId: String,
        firstName: String,
        lastName: String,
        email: String,
        review: RatingEntity,
    ): LoadResult
}
