/*
 * Holds the id of the review to be fetched, as one Long.
 */
package review.param

data class GetReviewParam(
    val reviewId: Long
)
