/*
 * Resolves the profile of the currently selected identity user in three ways: once through a
 * suspend call, as a flow that follows changes to the selection, or directly from the repository
 * field. The suspend call and the flow give null when no user is selected.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.ConnectUserProfile
import com.weldaza.fma.core.domain.GetFlowWithParam
import app.datasource.ConnectProfileRepository
import app.datasource.FetchPolicy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import app.params5.GetConnectUserProfileParam

class GetSelectedConnectUserProfile(
    private val connectUserProfileInteractor: GetConnectUserProfile,
    private val selectedUserIdentityInfo: GetSelectedUserIdentityInfo,
    private val connectProfileRepository: ConnectProfileRepository
) : GetFlowWithParam<FetchPolicy?, ConnectUserProfile?> {

    /**
     * Returns null without calling the profile interactor when no identity is selected or its id
     * is null.
     */
    suspend fun loadUserProfile(fetchPolicy: FetchPolicy? = null): ConnectUserProfile? =
        selectedUserIdentityInfo()?.id?.let {
            connectUserProfileInteractor.asSuspending(
                GetConnectUserProfileParam(
                    identityUserId = it,
                    forceRefresh = fetchPolicy == FetchPolicy.Cached
                )
            )
        }

    /**
     * Reads the repository field directly, with no identity check and no load.
     */
    fun getCachedConnectUserProfile(): ConnectUserProfile? {
        return connectProfileRepository.connectUserProfile
    }

    override operator fun invoke(param: FetchPolicy?): Flow<ConnectUserProfile?> =
        selectedUserIdentityInfo.asFlow().flatMapLatest {
            if (it == null) {
                flowOf(null)
            } else {
                // A null flow from the interactor is replaced by a flow of a single null, so the
                // outer flow still emits for this selection.
                connectUserProfileInteractor(
                    GetConnectUserProfileParam(
                        identityUserId = it.id,
                        forceRefresh = param == FetchPolicy.Cached
                    )
                ) ?: flowOf(null)
            }
        }
}
