package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

/**
 * Represents a paginated collection response containing both the data and pagination metadata.
 * 
 * @param data The actual data items for this page
 * @param pageInfo Pagination metadata including cursors and page information
 */
@Serializable
data class PaginatedCollection<T>(
    val data: T? = null,
    val pageInfo: PaginationMetadata? = null
)
