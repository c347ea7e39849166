package com.galrelor.data.services

import auth.AuthProvider
import com.weldaza.fma.core.domain.ConnectUserProfile

/**
 * The sign-in state the legacy Volley clients share: who hands out their tokens, and the profile of
 * the signed-in user.
 */
interface AuthService {
    val authenticator: AuthProvider

    fun setUserProfile(profile: ConnectUserProfile?)
}
