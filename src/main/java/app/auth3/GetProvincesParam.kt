/*
 * Pairs a required Country with a forceRefresh flag that defaults to false.
 */
package app.auth3

import com.weldaza.fma.core.domain.Country

data class GetProvincesParam(
    val country: Country,
    val forceRefresh: Boolean = false
)
