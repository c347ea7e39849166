/*
 * Owns a review adapter and fills it with reviews, leaving out any whose id appears in the blocked
 * id list. At construction it sets whether the adapter can load more from the showInstructorName
 * gym setting.
 */
package com.weldaza.fma.views.viewmodels

import adapter.ReviewAdapter
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.domain.RatingEntity
import com.weldaza.fma.core.domain.interactor.GetBlockedReviewIds
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import kotlinx.coroutines.launch

class ReviewsViewModel(
    private val getGymSettings: GetGymSettings,
    private val getBlockedReviewIds: GetBlockedReviewIds
) :
    ViewModel() {
    val ratings = ReviewAdapter()

    init {
        viewModelScope.launch {
            ratings.setCanLoadMore(getGymSettings.fetchSettings().showInstructorName)
        }
    }

    fun setRatings(ratings: List<RatingEntity>, resetList: Boolean, onComplete: () -> Unit) {
        viewModelScope.launch {
            // Blocked ids are fetched again on each call, so a review blocked after an earlier
            // call is dropped from later pages.
            val blockedReviewIds = getBlockedReviewIds.invoke()
            val filteredReviews = mutableListOf<RatingEntity>()
            for (review in ratings) {
                if (!blockedReviewIds.contains(review.id)) {
                    filteredReviews.add(review)
                }
            }
            // resetList replaces the adapter contents, otherwise the filtered page is appended;
            // onComplete runs after either, inside the coroutine.
            if (resetList) {
                this@ReviewsViewModel.ratings.setReviews(filteredReviews)
            } else {
                this@ReviewsViewModel.ratings.appendReviews(filteredReviews)
            }

            onComplete()
        }
    }
}
