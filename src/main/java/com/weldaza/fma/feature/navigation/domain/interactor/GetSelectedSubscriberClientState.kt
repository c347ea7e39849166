/*
 * Turns the login status and selected subscriber client into a ClientAuthState by checking in
 * order: login, a selected client id, then required-info flags with the gym setting. The first
 * check that fails decides the state, and a client that passes every check gets ClientOkAuth with
 * its id.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import app.clientstate.ClientAuthState
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.profile.domain.LoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus

class GetSelectedSubscriberClientState(
    private val getGymSettings: GetGymSettings,
    private val getSubscriberClientHasRequiredInfo: GetSubscriberClientHasRequiredInfo,
    private val getSelectedSubscriberClientId: GetSelectedSubscriberClientId,
    private val getUserLoginStatus: GetUserLoginStatus
): UseCase<Unit, ClientAuthState> {
    override suspend fun invoke(param: Unit?): ClientAuthState {
        val status = getUserLoginStatus()
        // Any status other than AUTHENTICATED returns here, before the client id, settings or
        // required info are looked up.
        if (status != LoginStatus.AUTHENTICATED) {
            return ClientAuthState.LoggedOutAuth(false)
        }
        val id = getSelectedSubscriberClientId()
        val settings = getGymSettings.fetchSettings()
        return if (id == null) {
            ClientAuthState.PendingAuth
        } else {
            val requiredInfo = getSubscriberClientHasRequiredInfo()
            val enableSubscriberTabsClasses = settings.enableSubscriberTabsClasses
            // Profile creation outranks missing billing only when the gym enables subscriber tabs
            // for classes; with the setting off, a client needing a profile goes on to the billing
            // check.
            if (requiredInfo.isNeedsProfileCreation && enableSubscriberTabsClasses){
                ClientAuthState.AuthenticatedAuth
            } else if (requiredInfo.isMissingBillingInfo){
                ClientAuthState.IdleAuth
            } else {
                ClientAuthState.ClientOkAuth(id)
            }
        }
    }
}
