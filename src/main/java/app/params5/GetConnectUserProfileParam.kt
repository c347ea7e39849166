/*
 * Names the identity user whose profile is requested, plus a force-refresh flag.
 */
package app.params5

import com.weldaza.fma.feature.authentication.domain.IdentityUserId

data class GetConnectUserProfileParam(
    val identityUserId: IdentityUserId,
    val forceRefresh: Boolean
)
