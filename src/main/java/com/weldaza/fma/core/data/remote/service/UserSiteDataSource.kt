/*
 * Wraps the callback-based AccountService in suspend functions. Each call resumes with the success
 * value or throws the error passed to the failure callback, and none registers cancellation
 * handling.
 */
package com.weldaza.fma.core.data.remote.service

import app.api.AccountService
import com.galrelor.domain.UserSite
import services.RemoteUserService
import androidx.annotation.Keep
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

@Keep
internal class UserSiteDataSource constructor(
    private val remoteUserService: AccountService,
) : RemoteUserService {

    /**
     * The sites delivered by the success callback are copied into a List before the caller
     * resumes.
     */
    override suspend fun getUserSites(): List<UserSite> = suspendCancellableCoroutine { cont ->
        remoteUserService.getUserSites({ cont.resume(it.toList()) }, { cont.resumeWithException(it) })
    }

    /**
     * Suspends until postBillingItem reports back; the success callback's value is ignored and
     * Unit is returned.
     */
    override suspend fun updateSubscription(userId: Long, subscriberId: Long) {
        suspendCancellableCoroutine { cont ->
            remoteUserService.postBillingItem(
                userId, subscriberId,
                { cont.resume(Unit) },
                { cont.resumeWithException(it) })
        }
    }

    /**
     * Like updateSubscription, this returns nothing on success and throws the callback's error on
     * failure.
     */
    override suspend fun requestVerificationLink(customerId: String, linkId: Long) {
        suspendCancellableCoroutine { cont ->
            remoteUserService.requestVerificationLink(
                customerId, linkId,
                { cont.resume(Unit) },
                { cont.resumeWithException(it) })
        }
    }
}
