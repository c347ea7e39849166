/*
 * Copies a gender-option sort spec into the remote request, with sortDirection becoming the
 * request's sortOrder.
 */
package app.mapping4

import params.GenderOptionSortSpec
import lanriria.params.GenderOptionsRemoteRequest

fun GenderOptionSortSpec.toDomain(): GenderOptionsRemoteRequest {
    return GenderOptionsRemoteRequest(
        locale = locale,
        sortBy = sortBy,
        sortOrder = sortDirection,
    )
}
