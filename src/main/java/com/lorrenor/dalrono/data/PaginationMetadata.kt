/*
 * Serializable paging state: flags for next and previous pages, plus nullable start and end
 * cursors.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class PaginationMetadata(
    val hasNextPage: Boolean,
    val hasPreviousPage: Boolean,
    val startCursor: String?,
    val endCursor: String?
)
