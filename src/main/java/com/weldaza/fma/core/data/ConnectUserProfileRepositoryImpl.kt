/*
 * Supplies a user's profile from a local cache, from the network, or from both, chosen by a fetch
 * policy, in a Flow form and a suspend form. Network fetches run inside withCoalescingProxy, map
 * the response to a profile and, unless told to skip, write it into the cache. Cache reads are
 * wrapped as CacheResult values, and only Available results are turned into profiles via toClient.
 * The class also requests verification links, returns a fixed account URL and clears the cache.
 */
package com.weldaza.fma.core.data

import android.net.Uri
import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.UserDao
import com.weldaza.fma.core.data.cache.asCachedResult
import com.weldaza.fma.core.data.cache.asCachedResultFlow
import com.weldaza.fma.core.data.cache.exception.DataNotFoundException
import com.weldaza.fma.core.data.remote.service.UserProfileApi
import com.weldaza.fma.core.domain.ConnectUserProfile
import com.weldaza.fma.core.domain.mapper.toClient
import com.weldaza.fma.core.functional.CoalescenceOwner
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import app.datasource.ConnectUserProfileRepository
import app.datasource.FetchPolicy
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import app.mapping4.toHttpException
import app.mapping4.toUserProfile
import lanriria.params.VerificationLinkRequest
import services.EnvironmentManager
import services.RemoteUserService

class ConnectUserProfileRepositoryImpl(
    private val remoteUserService: RemoteUserService,
    private val connectUserProfileService: UserProfileApi,
    private val connectUserProfileCache: UserDao,
    private val environmentManager: EnvironmentManager,
    coalescenceOwner: CoalescenceOwner
) : ConnectUserProfileRepository,
    CoalescenceOwner by coalescenceOwner {

    companion object

    /**
     * Each emission from the observed cache becomes a CacheResult, so callers see changes to this
     * user for as long as they collect.
     */
    private fun getCachedUserFlow(identityUserId: IdentityUserId) =
        connectUserProfileCache.observeUser(identityUserId.value).asCachedResultFlow()

    private suspend fun getUserFromCacheSuspend(identityUserId: IdentityUserId) =
        connectUserProfileCache.getUser(identityUserId.value).asCachedResult()

    /**
     * The flow is cold: the network call runs only when it is collected, once per collection, and
     * emits a single profile.
     */
    private fun getUserFromNetwork(
        identityUserId: IdentityUserId,
        skipUpdatingCache: Boolean = false
    ): Flow<ConnectUserProfile> = flow {
        emit(
            getUserFromNetworkSuspend(
                identityUserId,
                skipUpdatingCache
            )
        )
    }

    /**
     * Throws on failure instead of returning null. Passing skipUpdatingCache as true returns the
     * fetched profile but leaves the cache untouched.
     */
    private suspend fun getUserFromNetworkSuspend(
        identityUserId: IdentityUserId,
        skipUpdatingCache: Boolean = false
    ): ConnectUserProfile = withCoalescingProxy<Unit, ConnectUserProfile>(
        param = Unit,
        resultType = ConnectUserProfile::class.java,
        tag = "Untagged",
        timeoutOverrideMs = null,
        block = { _ ->
            val response = connectUserProfileService.getUserProfile(identityUserId.value)
            if (!response.isSuccessful) {
                // The status is checked before the body is read, so an error response never
                // reaches the mapping step.
                throw response.errorBody().toHttpException(response.code())
            }
            val remote =
                response.body() ?: throw IllegalStateException("No user was available")
            val user = remote.toUserProfile(identityUserId)
                ?: throw IllegalStateException("No user was available")
            // Store the fetched user in the cache unless asked not to
            if (!skipUpdatingCache) {
                // The insert finishes before the profile is returned, so a later cache read finds
                // this user.
                connectUserProfileCache.insertUser(user)
            }
            user
        }
    )

    /**
     * Unit is emitted only after the remote call returns; if the call throws, the flow fails
     * without emitting.
     */
    override fun requestVerificationLink(params: VerificationLinkRequest) = flow {
        remoteUserService.requestVerificationLink(params.customerId, params.linkId)
        emit(Unit)
    }

    /**
     * The URL is a constant and does not depend on environmentManager.
     */
    override fun getAccountUrl(): Uri = Uri.parse("https://account.example/")

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun getConnectUserProfile(
        identityUserId: IdentityUserId,
        source: FetchPolicy?
    ): Flow<ConnectUserProfile> = when (source) {
        // Any non-Available cache state, including Loading, throws DataNotFoundException and ends
        // the flow.
        FetchPolicy.CacheOnly -> getCachedUserFlow(identityUserId)
            .map {
                when (it) {
                    is CacheResult.Available -> it.result.toClient()
                    else -> throw DataNotFoundException("User not found")
                }
            }

        is FetchPolicy.Refresh -> getUserFromNetwork(
            identityUserId,
            source.skipCache
        )

        is FetchPolicy.Cached -> getUserFromNetwork(identityUserId)

        // No policy: use the cached user, falling back to the network when none is available
        null -> getCachedUserFlow(identityUserId)
            .flatMapLatest {
                // With flatMapLatest, a new cache emission cancels any network fetch still running
                // for the previous one. For example, if Unavailable starts a fetch and Available
                // arrives next, the fetch is dropped.
                when (it) {
                    is CacheResult.Available -> flow { emit(it.result.toClient()) }
                    else -> getUserFromNetwork(identityUserId)
                }
            }
    }

    override suspend fun clearCache() {
        // Removes every cached user, not only one identity.
        connectUserProfileCache.deleteAllUsers()
    }

    /**
     * Returns null only under CacheOnly when the cache has no usable entry. Every network branch
     * either returns a profile or throws.
     */
    override suspend fun getConnectUserProfileSuspend(
        identityUserId: IdentityUserId,
        source: FetchPolicy?
    ): ConnectUserProfile? = when (source) {
        FetchPolicy.CacheOnly -> when (
            val result = getUserFromCacheSuspend(
                identityUserId
            )
        ) {
            is CacheResult.Available -> result.result.toClient()
            // A Loading result here clears the whole user cache before reporting that no profile
            // is available.
            CacheResult.Loading -> {
                connectUserProfileCache.deleteAllUsers()
                null
            }
            CacheResult.Unavailable -> null
        }

        is FetchPolicy.Refresh -> getUserFromNetworkSuspend(
            identityUserId,
            source.skipCache
        )

        // Despite its name, Cached goes to the network and writes the result into the cache.
        FetchPolicy.Cached -> getUserFromNetworkSuspend(identityUserId)

        null -> when (
            val result = getUserFromCacheSuspend(
                identityUserId
            )
        ) {
            is CacheResult.Available -> result.result.toClient()
            // The whole cache is wiped first, and the network fetch then inserts this user again.
            CacheResult.Loading -> {
                connectUserProfileCache.deleteAllUsers()
                getUserFromNetworkSuspend(identityUserId)
            }
            CacheResult.Unavailable -> {
                getUserFromNetworkSuspend(identityUserId)
            }
        }

    }
}
