/*
 * Wraps the ApiClient's callback review calls as suspending functions. Each method passes Volley's
 * two listeners to volleyCall, which returns the response or throws the error.
 */
package com.weldaza.fma.core.data.remote.service

import app.api.ApiClient
import com.android.volley.Request
import com.galrelor.connect.utils.EndpointUtils
import com.galrelor.domain.Rating
import com.galrelor.domain.UserRelationToReview
import services.ReviewsService

/** [ReviewsService] over the Volley [app.api.ReviewService] of the [ApiClient]. */
internal class ReviewsServiceImpl(private val apiClient: ApiClient) : ReviewsService {

    /**
     * The ratings arrive as an array and toList copies them into a list.
     */
    override suspend fun getReviews(): List<Rating> =
        volleyCall<Array<Rating>> { listener, error -> apiClient.reviewService.getRatings(listener, error) }.toList()

    override suspend fun getReview(reviewId: Long): Rating =
        volleyCall { listener, error -> apiClient.reviewService.getRating(reviewId, listener, error) }

    override suspend fun getUserRelationToReview(reviewId: Long): UserRelationToReview =
        volleyCall { listener, error -> apiClient.reviewService.getUserRelationToReview(reviewId, listener, error) }

    override suspend fun voteUp(reviewId: Long) {
        // The answer is dropped; the call only succeeds or throws.
        volleyCall<Void?> { listener, error -> apiClient.reviewService.likeReview(reviewId, listener, error) }
    }

    override suspend fun voteDown(reviewId: Long) {
        // Unlike the others, dislike posts an empty-string body to its own URL through the generic
        // request helper.
        volleyCall<Void?> { listener, error ->
            apiClient.requestWithBody(
                Request.Method.POST, EndpointUtils.getDislikeReviewUrl(reviewId), Void::class.java,
                EndpointUtils.getDefaultHeaders(), "", listener, error,
            )
        }
    }
}
