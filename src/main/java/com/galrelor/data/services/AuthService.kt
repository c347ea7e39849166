package com.galrelor.data.services

import auth.AuthProvider
import com.galrelor.domain.Token
import com.weldaza.fma.core.domain.ConnectUserProfile

/**
 * The sign-in state the legacy clients share: who hands out their tokens, the current token, and
 * the profile of the signed-in user.
 */
interface AuthService {
    val authenticator: AuthProvider

    fun getToken(): Token?

    fun setUserProfile(profile: ConnectUserProfile?)

    /** Forgets the signed-in user's session state (on logout). */
    fun clearSession()
}
