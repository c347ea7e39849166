/*
 * Identifies a profile request by identity user and site, with forceRefresh defaulting to false.
 */
package app.params4

import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.feature.authentication.domain.IdentityUserId

data class GetSubscriberClientProfileParam(
    val identityUserId: IdentityUserId,
    val siteId: NumericValue,
    val forceRefresh: Boolean = false
)
