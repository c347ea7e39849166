/*
 * Manages the session: observe it as a Flow of nullable Logout, end it with a reason and source,
 * or save an access token.
 */
package app.datasource

import com.weldaza.fma.core.domain.Logout
import com.weldaza.fma.feature.profile.domain.param.LogoutReason
import com.galrelor.android.auth.okhttp.domain.model.AccessToken
import kotlinx.coroutines.flow.Flow

interface SessionManager {
    fun observeSession(): Flow<Logout?>
    fun logout(logoutReason: LogoutReason, source: Logout.LogoutSource)
    fun saveToken(token: AccessToken)
}
