/*
 * Holds a visit id and an optional site id that defaults to null.
 */
package app.params3

import com.weldaza.fma.core.domain.NumericValue

data class GetVisitCancellationPolicyParam(
    val visitId: Long,
    val siteId: NumericValue? = null,
)
