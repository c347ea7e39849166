/*
 * Fetches the relation between the user and one review by its id from the reviews service, and
 * maps the result to a relation entity.
 */
package com.weldaza.fma.feature.reviews.domain.interactor

import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.core.domain.UserRelationToReviewEntity
import com.weldaza.fma.core.domain.mapper.toRelationEntity
import review.param.GetUserRelationToReviewParam
import services.ReviewsService

class GetUserRelationToReview(private val reviewsService: ReviewsService) : UseCase<GetUserRelationToReviewParam, UserRelationToReviewEntity> {
    override suspend fun invoke(param: GetUserRelationToReviewParam?): UserRelationToReviewEntity {
        // A null param throws IllegalArgumentException, so the service is never called without an
        // id.
        require(param != null) { "Missing param" }

        val dto = reviewsService.getUserRelationToReview(param.reviewId)

        // A null mapping result also throws IllegalArgumentException with the same message as the
        // null-param check.
        return dto.toRelationEntity() ?: throw IllegalArgumentException("Missing param")

    }
}
