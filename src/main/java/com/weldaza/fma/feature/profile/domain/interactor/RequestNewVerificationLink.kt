/*
 * Requests a new verification link for the selected user and reports that user's profile. The flow
 * reads the selected location and user identity, then loads the connect profile. It sends the
 * profile email with the location's site id, and emits the profile for each value the request
 * yields.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.ConnectUserProfile
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import app.datasource.ConnectUserProfileRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import lanriria.params.VerificationLinkRequest

class RequestNewVerificationLink(
    private val getSelectedLocation: GetSelectedLocation,
    private val connectUserProfileRepository: ConnectUserProfileRepository,
    private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo,
) : FlowUseCase<Unit, ConnectUserProfile> {
    override fun invoke(param: Unit?): Flow<ConnectUserProfile> =
        flow {
            val currentLocation = getSelectedLocation.asSuspending()
            // Without a selected user id or a stored profile, the flow completes empty and sends
            // no request.
            val userId = getSelectedUserIdentityInfo()?.id ?: return@flow
            val connectUserProfile = connectUserProfileRepository.getConnectUserProfileSuspend(userId) ?: return@flow
            connectUserProfileRepository.requestVerificationLink(
                VerificationLinkRequest(
                    connectUserProfile.email,
                    currentLocation.siteId,
                )
                    )
                    .collect {
                        // Each request result is dropped; it only triggers emitting the same
                        // profile again.
                        emit(connectUserProfile)
                    }
        }
}
