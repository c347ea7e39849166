package app.mapping4

import params.PassesQuery
import lanriria.params.PassesRequest

/**
 * sortBy takes the first sort key's name; site ids become an IntArray.
 */
fun PassesQuery.toDomain(): PassesRequest {
    return PassesRequest(
        sortBy = sortOrder.firstOrNull()?.first?.name,
        includeInactive = !activeOnly,
        siteIds = siteIds.map { it.toInt() }.toIntArray(),
        limit = maxResults,
    )
}
