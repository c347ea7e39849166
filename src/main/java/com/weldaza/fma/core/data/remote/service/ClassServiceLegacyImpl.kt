/*
 * Adapts the callback-based ClassDataService to suspend functions. Each call first resolves a user
 * id, then suspends until a Volley listener resumes the coroutine with a value or a VolleyError.
 * The id comes from the selected identity only when the user is authenticated and that lookup
 * yields an id. Otherwise the method's default is used, which is IdentityUserId.empty() for both
 * calls.
 */
package com.weldaza.fma.core.data.remote.service

import app.api.ClassDataService
import service.ClassService
import com.android.volley.Response
import com.android.volley.VolleyError
import com.weldaza.fma.core.data.cache.exception.DataNotFoundException
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.galrelor.domain.ClassPaymentStatus
import com.galrelor.domain.FavoriteClass
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ClassServiceLegacyImpl(
    private val mbDataClassService: ClassDataService,
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo
) : ClassService {
    /**
     * Both defaults return an empty id, so after a fallback in resolveUserId the requests are sent
     * without a real user id.
     */
    private fun defaultUserIdForClassInfo(): IdentityUserId {
        return IdentityUserId.empty()
    }

    private fun defaultUserIdForPayment(): IdentityUserId {
        return IdentityUserId.empty()
    }

    /**
     * The trailing elvis applies to the whole if expression. Every missing case therefore falls
     * back: not authenticated, DataNotFoundException from the lookup, or a lookup that returns
     * null or an info whose id is null.
     */
    private suspend fun resolveUserId(doIfUserNotAvailable: () -> IdentityUserId): IdentityUserId {
        return if (getUserLoginStatus.isAuthenticated()) {
            try {
                getSelectedUserIdentityInfo(Unit)?.id
            } catch (e: DataNotFoundException) {
                doIfUserNotAvailable()
            }
        } else {
            doIfUserNotAvailable()
        } ?: doIfUserNotAvailable()
    }

    override suspend fun paymentStatus(
        classId: Long,
        subscriberId: Long,
    ): ClassPaymentStatus {
        val userId = resolveUserId(doIfUserNotAvailable = ::defaultUserIdForPayment)

        // classId must fit in an Int, because toInt() keeps only the low 32 bits of the Long.
        // suspendCoroutine allows a single resume, so a second callback on the same continuation
        // would throw IllegalStateException.
        return suspendCoroutine { cont ->
            mbDataClassService.getClassPaymentStatus(
                subscriberId.toString(),
                classId.toInt(),
                userId.value,
                PaymentStatusListener(cont),
                PaymentStatusErrorListener(cont),
            )
        }
    }

    override suspend fun classInformation(classId: Long, subscriberId: Long): FavoriteClass {
        val userId = resolveUserId(doIfUserNotAvailable = ::defaultUserIdForClassInfo)

        // Unlike paymentStatus, which passes userId.value, this call passes the IdentityUserId
        // itself.
        return suspendCoroutine { cont ->
            mbDataClassService.getClassInformation(
                subscriberId.toString(),
                classId.toInt(),
                userId,
                FavoriteClassesListener(cont),
                FavoriteClassesErrorListener(cont),
            )
        }
    }

    private class FavoriteClassesListener(
        private val continuation: Continuation<FavoriteClass>
    ) : Response.Listener<Array<FavoriteClass>> {
        override fun onResponse(fcs: Array<FavoriteClass>) {
            // Only the first element is used. An empty array resumes the caller with
            // NoSuchElementException.
            continuation.resumeWith(runCatching { fcs.first() })
        }
    }

    private class FavoriteClassesErrorListener(
        private val continuation: Continuation<FavoriteClass>
    ) : Response.ErrorListener {
        override fun onErrorResponse(e: VolleyError) {
            // The VolleyError is rethrown from the suspended classInformation call, so callers see
            // it as a normal exception.
            continuation.resumeWithException(e)
        }
    }

    private class PaymentStatusListener(
        private val continuation: Continuation<ClassPaymentStatus>
    ) : Response.Listener<ClassPaymentStatus> {
        override fun onResponse(paymentStatus: ClassPaymentStatus) {
            // The payment status object is handed to the caller unchanged. Unlike the class
            // information listener, no element is selected here.
            continuation.resume(paymentStatus)
        }
    }

    private class PaymentStatusErrorListener(
        private val continuation: Continuation<ClassPaymentStatus>
    ) : Response.ErrorListener {
        override fun onErrorResponse(e: VolleyError) {
            continuation.resumeWithException(e)
        }
    }
}
