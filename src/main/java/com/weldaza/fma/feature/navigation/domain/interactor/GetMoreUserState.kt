/*
 * Resolves a single ClientCheckInState from login status, the selected profile and gym settings,
 * and emits it as a one-value flow. Login status is checked first, and only an authenticated user
 * leads on to the profile flow, whose first value decides between SignedOut and SignedIn.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import app.clientstate.ClientCheckInState
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.feature.profile.domain.LoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedConnectUserProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientCheckInId
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class GetMoreUserState(
    private val getGymSettings: GetGymSettings,
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getSelectedConnectUserProfile: GetSelectedConnectUserProfile,
    private val getSelectedSubscriberClientCheckInId: GetSelectedSubscriberClientCheckInId
): FlowUseCase<Unit, ClientCheckInState> {
    override fun invoke(param: Unit?): Flow<ClientCheckInState> = flow {
        when(getUserLoginStatus()) {
            LoginStatus.UNAUTHENTICATED -> emit(ClientCheckInState.SignedOut)
            LoginStatus.AUTHENTICATED -> {
                // Only the first profile value is taken, so a later profile change does not update
                // this flow and callers must invoke it again.
                val state = getSelectedConnectUserProfile().map { connectUser ->
                    if (connectUser == null) {
                        ClientCheckInState.SignedOut
                    } else {
                        val settings = getGymSettings.fetchSettings()
                        ClientCheckInState.SignedIn(
                            connectUser,
                            if (settings.enableMembershipCard) {
                                // The id is fetched only when the membership card is enabled; with
                                // enableMembershipCard false the result is SignedIn(profile,
                                // null).
                                getSelectedSubscriberClientCheckInId()
                            } else {
                                null
                            }
                        )
                    }
                }.catch {
                    // Any failure while resolving the profile is treated as signed out.
                    emit(ClientCheckInState.SignedOut)
                }.first()
                emit(state)
            }
        }
    }
}
