/*
 * Converts a review response into the domain entity, replacing null response text with an empty
 * string.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.domain.ReviewResponseEntity
import com.galrelor.domain.ReviewResponse

fun ReviewResponse.toReview() = ReviewResponseEntity(
    id = id,
    reviewId = reviewId,
    responseText = responseText ?: "",
    respondedDate = dateRespondedDate,
    isDeleted = isDeleted,
)
