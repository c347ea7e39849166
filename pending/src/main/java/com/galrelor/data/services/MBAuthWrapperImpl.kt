package com.galrelor.data.services

import android.content.Context
import app.api.ApiClient
import auth.AuthProvider
import com.weldaza.fma.core.domain.ConnectUserProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetConnectUserId

/** [AuthService] whose tokens come from the app's [ApiClient]; it keeps the signed-in user's profile. */
class MBAuthWrapperImpl(
    private val context: Context,
    private val getUserAccountId: GetConnectUserId,
) : AuthService {

    override val authenticator: AuthProvider
        get() = ApiClient.getInstance()

    @Volatile
    var userProfile: ConnectUserProfile? = null
        private set

    override fun setUserProfile(profile: ConnectUserProfile?) {
        userProfile = profile
    }
}
