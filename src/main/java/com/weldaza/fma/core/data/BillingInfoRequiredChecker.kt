/*
 * Wraps a callback-based Volley request in a suspend call. The coroutine stays suspended until the
 * success listener resumes it with a Boolean or the error listener resumes it with the error, and
 * both listeners share one continuation.
 */
package com.weldaza.fma.core.data

import app.datasource.CoreLocationRepository
import kotlin.coroutines.suspendCoroutine
import requests.BillingInfoRequiredRequest

/**
 * Reports whether the studio requires the client to add billing info.
 */
class BillingInfoRequiredChecker : CoreLocationRepository {
    override suspend fun isBillingInfoRequired(): Boolean {
        return suspendCoroutine { continuation ->
            val responseListener = BillingInfoResponseListener(continuation)
            val errorListener = BillingInfoErrorListener(continuation)
            val request = BillingInfoRequiredRequest(errorListener, responseListener)
            // Both listeners are built before the request runs, so whichever callback fires can
            // resume the coroutine; a continuation may be resumed only once.
            request.execute()
        }
    }
}
