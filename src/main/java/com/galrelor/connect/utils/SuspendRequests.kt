package com.galrelor.connect.utils

import com.android.volley.Response
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Runs a callback-style Volley call in a coroutine: [block] starts the request with the listener
 * and error listener given; the listener's value is returned, the error listener's VolleyError is
 * thrown.
 */
suspend fun <T> suspendApi(block: (Response.Listener<T>, Response.ErrorListener) -> Unit): T =
    suspendCancellableCoroutine { continuation ->
        block(
            Response.Listener { continuation.resume(it) },
            Response.ErrorListener { continuation.resumeWithException(it) },
        )
    }

/** As [suspendApi], for calls that take the success callback as a plain function. */
suspend fun <T> suspendApiCall(block: (((T) -> Unit)?, Response.ErrorListener) -> Unit): T =
    suspendCancellableCoroutine { continuation ->
        block(
            { continuation.resume(it) },
            Response.ErrorListener { continuation.resumeWithException(it) },
        )
    }

/** As [suspendApiCall], where the call may answer with no value. */
suspend fun <T> awaitApiResponse(block: (((T?) -> Unit)?, Response.ErrorListener) -> Unit): T? =
    suspendCancellableCoroutine { continuation ->
        block(
            { continuation.resume(it) },
            Response.ErrorListener { continuation.resumeWithException(it) },
        )
    }
