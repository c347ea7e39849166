/*
 * Reads, observes, updates and signs waivers for a subscriber client's profile by combining a REST
 * user service, a Volley-based location service and a local profile DAO. Network reads write their
 * result into the cache unless told to skip it, so cache observers see fresh data after a fetch.
 * The observed flow starts a network fetch whenever the cache has no row yet, and the
 * callback-based waiver call is turned into a suspend call through a cancellable continuation.
 */
package com.weldaza.fma.core.data

import app.api.LocationService
import com.android.volley.Response
import com.android.volley.VolleyError
import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.SubscriberUserProfileDao
import com.weldaza.fma.core.data.cache.asCachedResult
import com.weldaza.fma.core.data.cache.asCachedResultFlow
import com.weldaza.fma.core.data.cache.entities.CachedSubscriberClientProfile
import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.core.domain.SubscriberClientProfile
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.profile.presentation.PendingLiabilityWaiverSignature
import connect.ConnectUserService
import app.datasource.FetchPolicy
import app.datasource.SubscriberClientProfileRepository
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import app.cache.mapping.toDomain
import app.mapping4.toUserProfile
import app.mapping4.getBodyOrNull
import app.mapping4.toException
import app.mapping4.toHttpException
import app.mapping4.toUserAccount

/** Data access for [SubscriberClientProfile]. */
internal class SubscriberClientProfileRepositoryImpl(
    private val connectUserService: ConnectUserService,
    private val cache: SubscriberUserProfileDao,
    private val mbLocationService: LocationService,
) : SubscriberClientProfileRepository {

    override suspend fun signLiabilityWaiver(
        subscriberClientId: SubscriberClientId,
        pendingLiabilityWaiverSignature: PendingLiabilityWaiverSignature,
    ) {
        // Suspends until one of the two Volley listeners fires: success resumes with Unit, and
        // failure resumes by throwing the mapped exception from this call.
        return suspendCancellableCoroutine { continuation ->
            mbLocationService.signLiabilityWaiver(
                pendingLiabilityWaiverSignature.file,
                pendingLiabilityWaiverSignature.siteId.toInt(),
                subscriberClientId.value,
                SuccessCallback(continuation),
                ErrorCallback(continuation),
            )
        }
    }

    override suspend fun getSubscriberClientProfile(
        identityUserId: IdentityUserId,
        siteId: NumericValue,
        source: FetchPolicy?,
    ): SubscriberClientProfile? {
        // Refresh goes to the network and writes to the cache unless skipCache is set. CacheOnly
        // never touches the network and returns null unless the cache reports Available. A null
        // policy reads the cache first and falls back to the network only when the cache is
        // Loading or Unavailable.
        return when (source) {
            is FetchPolicy.Refresh ->
                getSubscriberClientProfileNetwork(identityUserId, siteId, source.skipCache)
            // Behaves the same as Refresh with skipCache false: it always hits the network and
            // then caches whatever profile comes back.
            FetchPolicy.Cached -> getSubscriberClientProfileNetwork(identityUserId, siteId, skipCache = false)
            FetchPolicy.CacheOnly ->
                when (val cacheResult = getSubscriberClientProfileCache(identityUserId, siteId)) {
                    is CacheResult.Available -> cacheResult.result.toDomain()
                    else -> null
                }
            null ->
                when (val cacheResult = getSubscriberClientProfileCache(identityUserId, siteId)) {
                    is CacheResult.Available -> cacheResult.result.toDomain()
                    CacheResult.Loading, CacheResult.Unavailable ->
                        getSubscriberClientProfileNetwork(identityUserId, siteId, skipCache = false)
                }
        }
    }

    override fun getSubscriberClientProfileFlow(
        identityUserId: IdentityUserId,
        siteId: NumericValue,
    ): Flow<SubscriberClientProfile?> {
        // The DAO flow drives the output, and distinctUntilChanged drops consecutive equal
        // emissions, so an unchanged row does not repeat the side effect or the mapping below.
        return cache.observeProfile(identityUserId.value, siteId.rawValue)
            .distinctUntilChanged()
            .asCachedResultFlow()
            .onEach { cacheResult ->
                when (cacheResult) {
                    is CacheResult.Available -> Unit
                    CacheResult.Loading, CacheResult.Unavailable -> {
                        // The returned profile is discarded; the call matters only because a
                        // non-null result is inserted into the cache, which makes the DAO flow
                        // emit again as Available. If the network yields no body, nothing is
                        // written and the flow keeps emitting null.
                        getSubscriberClientProfileNetwork(identityUserId, siteId, skipCache = false)
                    }
                }
            }
            .map { cacheResult ->
                when (cacheResult) {
                    is CacheResult.Available -> cacheResult.result?.toDomain()
                    else -> null
                }
            }
    }

    override suspend fun updateSubscriberClientProfile(subscriberClientProfile: SubscriberClientProfile) {
        val request = subscriberClientProfile.toUserProfile()
        val response =
            connectUserService.updateUserProfile(
                request,
                subscriberClientProfile.siteId.rawValue,
                subscriberClientProfile.siteId.rawValue,
                subscriberClientProfile.identityUserId.value,
            )
        // The cache is written only after the server accepts the update. On failure it is left
        // unchanged, and the error body plus status code become the thrown HTTP exception.
        if (response.isSuccessful) {
            cache.insertProfile(subscriberClientProfile)
        } else {
            throw response.errorBody().toHttpException(response.code())
        }
    }

    private suspend fun getSubscriberClientProfileCache(
        identityUserId: IdentityUserId,
        siteId: NumericValue,
    ): CacheResult<CachedSubscriberClientProfile> =
        cache.getProfile(identityUserId.value, siteId.rawValue).asCachedResult()

    /**
     * Returns null when the response has no usable body or the mapping yields null, and then
     * nothing is cached. With skipCache true, a profile is returned without being written.
     */
    private suspend fun getSubscriberClientProfileNetwork(
        identityUserId: IdentityUserId,
        siteId: NumericValue,
        skipCache: Boolean,
    ): SubscriberClientProfile? {
        return connectUserService.getUserProfile(
            siteId.rawValue,
            siteId.rawValue,
            identityUserId.value,
        ).getBodyOrNull()?.toUserAccount(identityUserId, siteId)?.also { domain ->
            if (!skipCache) {
                cache.insertProfile(domain)
            }
        }
    }

    private class SuccessCallback(
        private val continuation: CancellableContinuation<Unit>,
    ) : Response.Listener<Void?> {
        override fun onResponse(response: Void?) {
            // The Void? response carries nothing, so the waiver call completes with Unit.
            continuation.resume(Unit)
        }
    }

    private class ErrorCallback(
        private val continuation: CancellableContinuation<Unit>,
    ) : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError) {
            // The VolleyError is converted before resuming, so callers see the mapped exception
            // type rather than the Volley error.
            continuation.resumeWithException(error.toException())
        }
    }
}
