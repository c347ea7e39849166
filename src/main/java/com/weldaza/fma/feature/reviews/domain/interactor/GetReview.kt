/*
 * Fetches one review by id from the reviews service and maps it to a rating entity, as a
 * suspending use case.
 */
package com.weldaza.fma.feature.reviews.domain.interactor

import com.weldaza.fma.core.domain.RatingEntity
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.core.domain.mapper.toReview
import review.param.GetReviewParam
import services.ReviewsService

class GetReview(private val reviewsService: ReviewsService) : UseCase<GetReviewParam, RatingEntity> {
    override suspend fun invoke(param: GetReviewParam?): RatingEntity {
        // A null param throws IllegalArgumentException before any service call; a null mapping
        // result at the end throws the same exception and message.
        require(param != null) { "Missing param" }

        val dto = reviewsService.getReview(param.reviewId)

        return dto.toReview() ?: throw IllegalArgumentException("Missing param")

    }
}
