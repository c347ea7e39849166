/*
 * Resolves the primary user's identity id and loads that user's connect profile through a
 * GetConnectUserProfile dependency, in two forms. asSuspending returns one profile and throws
 * IllegalStateException when the identity or the profile is missing. invoke returns a flow that
 * forwards every emission of the profile flow, and throws DataNotFoundException during collection
 * when no identity id is found.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.params5.GetConnectUserProfileParam
import app.params5.GetPrimaryConnectUserProfileParam
import com.weldaza.fma.core.data.cache.exception.DataNotFoundException
import com.weldaza.fma.core.domain.ConnectUserProfile
import com.weldaza.fma.core.domain.FlowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class GetPrimaryConnectUserProfile(
    private val getConnectUserProfile: GetConnectUserProfile,
    private val getPrimaryUserIdentityInfo: GetPrimaryUserIdentityInfo
) : FlowUseCase<GetPrimaryConnectUserProfileParam?, ConnectUserProfile> {

    /**
     * The parameter is non-null here, so its forceRefresh value is passed through unchanged.
     */
    suspend fun asSuspending(param: GetPrimaryConnectUserProfileParam): ConnectUserProfile {
        val identityUserId = getPrimaryUserIdentityInfo()
            .let { it?.id }
            ?: throw IllegalStateException("No User Available")

        // Both a missing identity and a null profile throw with the same message, so callers
        // cannot tell the two cases apart from the exception alone.
        return getConnectUserProfile.asSuspending(
            GetConnectUserProfileParam(
                identityUserId = identityUserId,
                forceRefresh = param.forceRefresh
            )
        ) ?: throw IllegalStateException("No User Available")
    }

    override operator fun invoke(param: GetPrimaryConnectUserProfileParam?): Flow<ConnectUserProfile> =
        flow {
            // This lookup sits inside the flow builder, so it runs again on each collection rather
            // than once when invoke is called.
            val identityUserId = getPrimaryUserIdentityInfo()
                    .let { it?.id }
                    ?: throw DataNotFoundException()

            // Because of the == true comparison, a null param and a param with forceRefresh false
            // both request no forced refresh.
            emitAll(
                getConnectUserProfile(
                    GetConnectUserProfileParam(
                        identityUserId = identityUserId,
                        forceRefresh = param?.forceRefresh == true
                    )
                )
            )
        }
}
