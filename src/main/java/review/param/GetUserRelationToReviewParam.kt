/*
 * Holds the id of the review whose relation to the user is requested.
 */
package review.param

data class GetUserRelationToReviewParam(
    val reviewId: Long
)
