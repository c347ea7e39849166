/*
 * A missing reviewId throws IllegalStateException, a missing rating becomes 0, and a missing body
 * becomes empty.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.remote.model.VisitReviewModuleData
import com.weldaza.fma.core.domain.VisitReviewEntity

fun VisitReviewModuleData.toVisitReview(): VisitReviewEntity = VisitReviewEntity(
    reviewId ?: throw IllegalStateException("reviewId required"),
    rating ?: 0,
    body.orEmpty(),
)
