/*
 * A Volley error listener that resumes a waiting coroutine by throwing the VolleyError, so the
 * failure surfaces as an exception where the coroutine suspended.
 */
package com.weldaza.fma.feature.checkout

import com.android.volley.Response
import com.android.volley.VolleyError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class FailureListener(
    private val continuation: CancellableContinuation<Unit>,
) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        continuation.resumeWithException(error)
    }
}
