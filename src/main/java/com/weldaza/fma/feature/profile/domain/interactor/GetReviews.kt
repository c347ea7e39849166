/*
 * Emits one list of ratings. The gym settings are read first, and only when they enable class
 * reviews is the reviews service called and each result mapped to a RatingEntity.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.GetFlowWithParam
import com.weldaza.fma.core.domain.RatingEntity
import com.weldaza.fma.core.domain.mapper.toReview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import services.ReviewsService

// Reviews are only loaded when enabled in the gym settings; a failed load yields an empty list
class GetReviews(
    private val reviewsService: ReviewsService,
    private val gymSettings: GetGymSettings,
) : GetFlowWithParam<Unit, List<RatingEntity>> {

    override operator fun invoke(param: Unit?): Flow<List<RatingEntity>> = flow {
        // The settings are read inside the flow builder, so every collection of the returned flow
        // reads them again rather than once at construction.
        val isEnabled = gymSettings.fetchSettings().enableClassReviews
        val reviews = if (isEnabled) {
            try {
                reviewsService.getReviews().map {
                    it.toReview()
                }
            } catch (exception: Exception) {
                listOf()
            }
        } else {
            listOf()
        }
        emit(reviews)
    }
}
