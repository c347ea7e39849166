/*
 * Turns two callback-based calls on ElteVanFacade into suspend functions. Each call suspends in
 * suspendCancellableCoroutine and resumes from whichever success or error callback the facade
 * invokes. The image URL request returns the response unchanged, while the upload confirmation
 * returns only its responseStatus flag.
 */
package com.weldaza.fma.feature.ftc.api

import app.eltevan.ElteVanFacade
import com.galrelor.android.api.clients.model.FTCImageUrlRequest
import com.galrelor.android.api.clients.model.FTCImageUrlResponse
import com.galrelor.android.api.clients.model.FTCUploadConfirmationRequest
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * [FTCRepository] over the Volley clients API that [ElteVanFacade] holds once it is initialised.
 */
class FTCRepositoryImpl : FTCRepository {

    override suspend fun requestImageUrl(siteId: String, clientId: String, request: FTCImageUrlRequest): FTCImageUrlResponse =
        suspendCancellableCoroutine { continuation ->
            val handle = ElteVanFacade.fetchFtcImageUrl(
                siteId, clientId, request,
                { continuation.resume(it) },
                { continuation.resumeWithException(it) }
            )
            // When the facade returns no handle, the caller gets an IllegalStateException at once
            // rather than waiting on callbacks.
            if (handle == null) continuation.resumeWithException(IllegalStateException("ElteVanFacade is not initialised"))
        }

    /**
     * Only the confirmation's responseStatus reaches the caller, and errors rethrow the callback's
     * exception.
     */
    override suspend fun confirmUpload(siteId: String, clientId: String, request: FTCUploadConfirmationRequest): Boolean =
        suspendCancellableCoroutine { continuation ->
            val handle = ElteVanFacade.confirmFtcUpload(
                siteId, clientId, request,
                { continuation.resume(it.responseStatus) },
                { continuation.resumeWithException(it) }
            )
            if (handle == null) continuation.resumeWithException(IllegalStateException("ElteVanFacade is not initialised"))
        }
}
