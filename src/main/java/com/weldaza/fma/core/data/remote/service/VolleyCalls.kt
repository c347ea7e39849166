package com.weldaza.fma.core.data.remote.service

import com.android.volley.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the Volley call started by [request] answers: its response is returned, its
 * VolleyError thrown.
 */
internal suspend fun <T> volleyCall(request: (Response.Listener<T>, Response.ErrorListener) -> Unit): T =
    suspendCancellableCoroutine { continuation ->
        request({ continuation.resume(it) }, { continuation.resumeWithException(it) })
    }
