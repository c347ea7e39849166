/*
 * Lists the states of a review screen. ReviewEdit, ReviewRefreshed and ReportAbuseSuccess carry
 * the RatingEntity involved, and the other four are singletons; being sealed lets a when cover
 * every case.
 */
package com.weldaza.fma.feature.reviews.presentation

import com.weldaza.fma.core.domain.RatingEntity

sealed class ReviewState {
    object Idle : ReviewState()
    object Loading : ReviewState()
    data class ReviewEdit(val rating: RatingEntity) : ReviewState()
    data class ReviewRefreshed(val rating: RatingEntity) : ReviewState()
    object Error : ReviewState()
    object ReportAbuse : ReviewState()
    data class ReportAbuseSuccess(val rating: RatingEntity) : ReviewState()
}
