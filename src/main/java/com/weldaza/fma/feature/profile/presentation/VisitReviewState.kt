package com.weldaza.fma.feature.profile.presentation

import android.os.Parcelable

import com.weldaza.fma.core.domain.RatingEntity

import kotlinx.parcelize.Parcelize

/**
 * Sealed class representing the state of a review for a visit.
 */
sealed class VisitReviewState : Parcelable {
    /**
     * The visit has been reviewed and the rating is stored in this instance.
     */
    @Parcelize
    data class VisitReviewed(val rating: RatingEntity) : VisitReviewState()

    /**
     * The visit has not been reviewed.
     */
    @Parcelize
    object VisitUnrated : VisitReviewState()

    /**
     * The user has dismissed the visit review prompt.
     */
    @Parcelize
    object VisitDismissed : VisitReviewState()
}
