/*
 * Reports a review as abusive through ReviewService and, only when that call returns normally,
 * records it through BlockedReviewDao so it can be hidden. reportReview sends first and blocks
 * second, so a failed send leaves nothing blocked. getBlockedReviewIds reads those stored IDs back
 * for one site and location. The network step turns every exception into LoadResult.Error, so
 * callers get a result instead of a throw.
 */
package com.weldaza.fma.core.data

import android.content.Context
import app.datasource.AbuseReportRepository
import lanriria.params.AbuseReportRequest
import com.weldaza.fma.core.data.cache.BlockedReviewDao
import com.weldaza.fma.core.data.remote.service.ReviewService
import com.weldaza.fma.core.domain.LoadResult
import com.weldaza.fma.core.domain.RatingEntity
import com.weldaza.fma.core.domain.mapper.toRating
import com.weldaza.yogasenses.R

class AbuseReportRepositoryImpl(
    private val blockedReviewDao: BlockedReviewDao,
    private val abuseReportService: ReviewService,
    private val context: Context
) : AbuseReportRepository {

    companion object {}

    override suspend fun reportReview(
        siteId: Long,
        locationId: Int,
        ownerId: Int,
        userId: String,
        firstName: String,
        lastName: String,
        email: String,
        review: RatingEntity,
    ): LoadResult {
        val loadResult = reportReviewToNetwork(userId, firstName, lastName, email, ownerId, review)
        // Hide the reported review locally once the report went through
        if (loadResult is LoadResult.Loading) {
            blockedReviewDao.blockReview(review.id, siteId, locationId.toString())
        }
        return loadResult
    }

    override suspend fun getBlockedReviewIds(siteId: Long, locationId: Int): List<Long> {
        // The DAO takes site and location as strings and returns string IDs; each is parsed with
        // toLong, which throws NumberFormatException on non-numeric text.
        return blockedReviewDao.getBlockedReviewIds(siteId.toString(), locationId.toString())
            .map { it.toLong() }
    }

    private suspend fun reportReviewToNetwork(
        userId: String,
        firstName: String,
        lastName: String,
        email: String,
        ownerId: Int,
        review: RatingEntity
    ): LoadResult {
        return try {
            val companyName = context.getString(R.string.bma_app_name)
            // The owner ID goes into the request's location field as text, so 42 is sent as "42".
            val locationIfDefaultStudio = ownerId.toString()
            val rating = review.toRating()
            abuseReportService.reportReview(
                AbuseReportRequest(
                    userId,
                    firstName,
                    lastName,
                    email,
                    "MBBMA",
                    companyName,
                    locationIfDefaultStudio,
                    rating
                )
            )
            return LoadResult.Loading
        } catch (exception: Exception) {
            // Any exception is turned into an Error carrying the exception itself.
            LoadResult.Error(exception)
        }
    }
}
