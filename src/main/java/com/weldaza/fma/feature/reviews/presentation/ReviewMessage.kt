package com.weldaza.fma.feature.reviews.presentation

/** A failure on the review details screen that is shown to the user as a message. */
sealed class ReviewMessage {
    abstract val error: Throwable

    data class VoteUpError(override val error: Throwable) : ReviewMessage()
    data class VoteDownError(override val error: Throwable) : ReviewMessage()
    data class RelationError(override val error: Throwable) : ReviewMessage()
    data class RefreshError(override val error: Throwable) : ReviewMessage()
}
