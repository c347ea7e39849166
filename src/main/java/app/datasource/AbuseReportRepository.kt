package app.datasource

/**
 * Reviews the user reported as abusive, which the review lists then leave out.
 */
interface AbuseReportRepository {

    /** Ids of the reviews blocked at this site and location. */
    suspend fun getBlockedReviewIds(siteId: Long, locationId: Int): List<Long>
}
