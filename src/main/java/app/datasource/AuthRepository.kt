/*
 * Defines the authentication contract: updating the token from login parameters, checking or
 * observing login state, reading the access token, logging out, and refreshing the token either
 * directly or through a delegate.
 */
package app.datasource

import params.LoginParams
import com.weldaza.fma.core.domain.service.exception.NoValidTokenException
import com.galrelor.android.auth.okhttp.domain.model.AccessToken
import kotlinx.coroutines.flow.Flow
import kotlin.jvm.Throws

interface AuthRepository {

    suspend fun updateToken(param: LoginParams)

    fun isLoggedIn(): Boolean

    fun getAccessToken(): AccessToken?

    /**
     * Expose login status as a Flow.
     */
    fun observeLoggedIn(): Flow<Boolean>

    fun logout()

    @Throws(NoValidTokenException::class)
    suspend fun refreshToken(refreshToken: String? = null): AccessToken

    @Throws(NoValidTokenException::class)
    suspend fun refreshTokenWithDelegate(refreshToken: String? = null): AccessToken
}
