package app.mapping4

import params.PassesQuery
import lanriria.params.PassesRequest

/**
 * sortBy takes the sort spec's key; site ids become an IntArray.
 */
fun PassesQuery.toDomain(): PassesRequest {
    return PassesRequest(
        sortBy = sortSpec.key,
        includeInactive = includeInactive,
        siteIds = siteIds.map { it.toInt() }.toIntArray(),
        limit = limit,
    )
}
