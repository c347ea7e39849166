/*
 * Tells apart writing a new review for a visit and editing an existing rating.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import com.weldaza.fma.core.domain.RatingEntity
import com.weldaza.fma.core.domain.VisitEntity

sealed class ReviewAction {
    data class NewReview(val visit: VisitEntity): ReviewAction()
    data class EditReview(val review: RatingEntity): ReviewAction()
}
