package services

import com.galrelor.domain.Rating
import com.galrelor.domain.UserRelationToReview

/** The signed-in user's class reviews: their own ratings, one review, their relation to a review, and votes. */
interface ReviewsService {
    suspend fun getReviews(): List<Rating>

    suspend fun getReview(reviewId: Long): Rating

    suspend fun getUserRelationToReview(reviewId: Long): UserRelationToReview

    suspend fun voteUp(reviewId: Long)

    suspend fun voteDown(reviewId: Long)
}
