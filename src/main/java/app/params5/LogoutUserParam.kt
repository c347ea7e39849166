/*
 * Bundles a logout reason and source with an after-logout callback that does nothing by default.
 */
package app.params5

import com.weldaza.fma.core.domain.Logout
import com.weldaza.fma.feature.profile.domain.param.LogoutReason

data class LogoutUserParam(
    val reason: LogoutReason,
    val logoutSource: Logout.LogoutSource,
    val afterLogout: () -> Unit = {}
)
