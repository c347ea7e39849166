/*
 * Plain record of one visit review: its id, rating and body text.
 */
package com.weldaza.fma.core.domain

data class VisitReviewEntity(
    val reviewId: Long,
    val rating: Int,
    val body: String
)
