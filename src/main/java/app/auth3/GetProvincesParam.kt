package app.auth3

import com.weldaza.fma.core.domain.Country2

/**
 * country is required, and forceRefresh defaults to false when omitted.
 */
data class GetProvincesParam(
    val country: Country2,
    val forceRefresh: Boolean = false
)
