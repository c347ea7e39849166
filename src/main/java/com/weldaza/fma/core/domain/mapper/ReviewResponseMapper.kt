package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.domain.ReviewResponse2
import com.galrelor.domain.ReviewResponse

/**
 * A null response text becomes an empty string; other fields pass through unchanged.
 */
fun ReviewResponse.toReview() = ReviewResponse2(
    id = id,
    reviewId = reviewId,
    responseText = responseText ?: "",
    respondedDate = dateRespondedDate,
    isDeleted = isDeleted,
)
