/*
 * Casts a down vote on a review by id through the reviews service; a null param throws
 * IllegalArgumentException before the call.
 */
package com.weldaza.fma.feature.reviews.domain.interactor

import com.weldaza.fma.core.domain.UseCase
import review.param.ReviewVoteDownParam
import services.ReviewsService

class ReviewVoteDown(private val reviewsService: ReviewsService) : UseCase<ReviewVoteDownParam, Unit> {
    override suspend fun invoke(param: ReviewVoteDownParam?) {
        require(param != null) { "Missing param" }

        reviewsService.voteDown(param.reviewId)
    }
}
