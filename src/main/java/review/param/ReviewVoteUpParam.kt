/*
 * Holds the id of the single review to be voted up.
 */
package review.param

data class ReviewVoteUpParam(val reviewId: Long)
