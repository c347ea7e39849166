/*
 * Holds the id of the single review to be voted down.
 */
package review.param

data class ReviewVoteDownParam(val reviewId: Long)
