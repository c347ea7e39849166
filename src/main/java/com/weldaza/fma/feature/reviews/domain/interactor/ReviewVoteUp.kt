/*
 * Casts an up vote on a review by id through the reviews service; a null param throws
 * IllegalArgumentException before the call.
 */
package com.weldaza.fma.feature.reviews.domain.interactor

import com.weldaza.fma.core.domain.UseCase
import review.param.ReviewVoteUpParam
import services.ReviewsService

class ReviewVoteUp(private val reviewsService: ReviewsService) : UseCase<ReviewVoteUpParam, Unit> {
    override suspend fun invoke(param: ReviewVoteUpParam?) {
        require(param != null) { "Missing param" }

        reviewsService.voteUp(param.reviewId)
    }
}
