/*
 * Serves the legacy clients' sign-in state by passing token reads to a Koin-provided
 * SessionService and the provider to the ApiClient singleton, and holds only the signed-in user's
 * profile itself.
 */
package com.galrelor.data.services

import android.content.Context
import app.api.ApiClient
import auth.AuthProvider
import com.galrelor.domain.Token
import com.weldaza.fma.core.domain.ConnectUserProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetConnectUserId
import org.koin.java.KoinJavaComponent

/** [AuthService] whose tokens come from the app's [ApiClient] and its [SessionService]; it keeps the signed-in user's profile. */
class MBAuthWrapperImpl(
    private val context: Context,
    private val getUserAccountId: GetConnectUserId,
) : AuthService {

    /**
     * Resolved lazily on first use, so Koin must be able to supply a SessionService before
     * getToken first runs.
     */
    private val sessionService: SessionService by KoinJavaComponent.inject(SessionService::class.java)

    override val authenticator: AuthProvider
        get() = ApiClient.getInstance()

    override fun getToken(): Token? = sessionService.getToken()

    @Volatile
    var userProfile: ConnectUserProfile? = null
        private set

    override fun setUserProfile(profile: ConnectUserProfile?) {
        userProfile = profile
    }

    /**
     * Drops only the profile; the tokens held by SessionService stay as they are.
     */
    override fun clearSession() {
        userProfile = null
    }
}
