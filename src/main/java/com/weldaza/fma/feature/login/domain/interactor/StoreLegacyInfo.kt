/*
 * Copies the current user's profile and subscriber client id into the auth service and the
 * credentials manager. invoke uses the given profile when present and otherwise loads the selected
 * one. It then sets that profile on AuthService and finally stores the selected subscriber client
 * id.
 */
package com.weldaza.fma.feature.login.domain.interactor

import app.credentials.CredentialsManager
import com.weldaza.fma.core.domain.ConnectUserProfile
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedConnectUserProfile
import com.galrelor.data.services.AuthService

class StoreLegacyInfo(
    private val getSelectedConnectUserProfile: GetSelectedConnectUserProfile,
    private val getSelectedSubscriberClientId: GetSelectedSubscriberClientId,
    private val mbAuth: AuthService,
    private val credentialsManager: CredentialsManager,
) : SuspendUseCase<ConnectUserProfile?, Unit> {

    override suspend operator fun invoke(param: ConnectUserProfile?) {
        // A null param falls back to loading the selected profile, so callers can omit it.
        val connectUserProfile = param ?: getSelectedConnectUserProfile.loadUserProfile()
        mbAuth.setUserProfile(connectUserProfile)
        credentialsManager.setSubscriberClientId(getSelectedSubscriberClientId())
    }
}
