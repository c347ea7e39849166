/*
 * Builds a subscriber client's profile state by combining the stored client profile, the user's
 * business link, the connect user profile and a check-in id. The result is Unavailable when the
 * client profile or business link is null, and Error when a step throws. asFlow recomputes the
 * state on every repository emission, fetching the other parts one after another. invoke fetches
 * once, running three independent lookups concurrently and starting the check-in lookup only after
 * the business link resolves. Both reject a null param before doing any work.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetUserBusinessLink
import com.weldaza.fma.feature.profile.domain.SubscriberClientProfileEntity
import app.params5.GetConnectUserProfileParam
import app.datasource.FetchPolicy
import app.datasource.SubscriberClientProfileRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import app.profile.ProfileState
import app.params4.CheckInIdRequest
import app.params4.SubscriberClientProfileParam
import app.params2.GetUserBusinessLinkParam

class GetSubscriberClientProfile(
    private val repository: SubscriberClientProfileRepository,
    private val getUserBusinessLink: GetUserBusinessLink,
    private val getConnectUserProfile: GetConnectUserProfile,
    private val getSubscriberClientCheckInId: GetSubscriberClientCheckInId
) :
    SuspendUseCase<SubscriberClientProfileParam, ProfileState> {

    /**
     * Each client profile emitted by the repository triggers a fresh business-link lookup inside
     * map. catch turns any upstream or mapping exception into one Error emission, after which the
     * flow completes.
     */
    fun asFlow(param: SubscriberClientProfileParam?): Flow<ProfileState> {
        // Thrown before the flow is built, so the caller gets the exception itself rather than an
        // Error state.
        if (param == null) throw IllegalArgumentException("Missing param")
        return repository.getSubscriberClientProfileFlow(
            identityUserId = param.identityUserId,
            siteId = param.siteId
        ).map { clientProfile ->
            val businessLink =
                getUserBusinessLink(
                    GetUserBusinessLinkParam(
                        param.identityUserId,
                        param.siteId,
                        param.forceRefresh
                    )
                )
            when {
                // Neither the connect profile nor the check-in id is requested here, so a missing
                // piece costs no further calls.
                clientProfile == null || businessLink == null -> ProfileState.Unavailable
                else -> {
                    val connectUserProfile = getConnectUserProfile.asSuspending(
                        GetConnectUserProfileParam(
                            identityUserId = param.identityUserId,
                            forceRefresh = param.forceRefresh
                        )
                    )
                    val checkInId = getSubscriberClientCheckInId
                        .invoke(CheckInIdRequest(clientId = businessLink.clientId))

                    ProfileState.Available(
                        SubscriberClientProfileEntity(
                            businessLink = businessLink,
                            subscriberClientProfile = clientProfile,
                            connectUserProfile = connectUserProfile,
                            subscriberClientCheckInId = checkInId
                        )
                    )
                }
            }
        }.catch { t -> emit(ProfileState.Error(t)) }
    }

    override suspend fun invoke(param: SubscriberClientProfileParam?): ProfileState {
        if (param == null) throw IllegalArgumentException("Missing param")
        return try {
            // With forceRefresh true the repository receives FetchPolicy.Cached; with false it
            // receives null as the source.
            val fetchPolicy = if (param.forceRefresh) FetchPolicy.Cached else null
            // coroutineScope makes the async jobs children of this call. An exception in any child
            // cancels its siblings and is rethrown to the catch below. An early return still waits
            // for every started child to finish.
            coroutineScope {
                val asyncConnectUserProfile =
                    async {
                        getConnectUserProfile.asSuspending(
                            GetConnectUserProfileParam(
                                identityUserId = param.identityUserId,
                                forceRefresh = param.forceRefresh
                            )
                        )
                    }
                val asyncBusinessLink =
                    async {
                        getUserBusinessLink(
                            GetUserBusinessLinkParam(
                                userId = param.identityUserId,
                                siteId = param.siteId,
                                forceRefresh = param.forceRefresh
                            )
                        )
                    }
                val asyncClientProfile =
                    async {
                        repository.getSubscriberClientProfile(
                            identityUserId = param.identityUserId,
                            siteId = param.siteId,
                            source = fetchPolicy
                        )
                    }

                // A null link returns Unavailable, but the scope still waits for the
                // connect-profile and client-profile jobs before returning.
                val businessLink = asyncBusinessLink.await()
                    ?: return@coroutineScope ProfileState.Unavailable

                // Started only once the business link is known: it needs businessLink.clientId
                val asyncCheckInId =
                    async { getSubscriberClientCheckInId.invoke(CheckInIdRequest(businessLink.clientId)) }

                // A null client profile yields Unavailable even when a link exists. The check-in
                // job already started here is still awaited by the scope.
                val clientProfile = asyncClientProfile.await()
                    ?: return@coroutineScope ProfileState.Unavailable

                val connectUserProfile = asyncConnectUserProfile.await()
                val checkInId = asyncCheckInId.await()

                ProfileState.Available(
                    SubscriberClientProfileEntity(
                        businessLink = businessLink,
                        subscriberClientProfile = clientProfile,
                        connectUserProfile = connectUserProfile,
                        subscriberClientCheckInId = checkInId
                    )
                )
            }
        } catch (e: Exception) {
            // Rethrowing cancellation lets a cancelled caller stop normally instead of receiving
            // an Error state.
            if (e is CancellationException) throw e
            // Any other exception, including one raised inside an async child, becomes an Error
            // state.
            ProfileState.Error(e)
        }
    }
}
