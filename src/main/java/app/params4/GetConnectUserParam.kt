/*
 * Bundles an optional identity user id and fetch policy; both are mutable and default to null.
 */
package app.params4

import app.datasource.FetchPolicy
import com.weldaza.fma.feature.authentication.domain.IdentityUserId

data class GetConnectUserParam(
    var identityUserId: IdentityUserId? = null,
    var source: FetchPolicy? = null
)
