package app.extensions

import com.weldaza.fma.core.domain.RatingEntity

/**
 * Returns the total votes calculated by sum of [upVotes and downVotes].
 */
val RatingEntity.total: Int
    get() = this.upVotes + this.downVotes
