/*
 * Volley error callback for the billing-info check: it resumes the shared continuation with the
 * VolleyError, so the suspended caller throws that error.
 */
package com.weldaza.fma.core.data

import com.android.volley.Response
import com.android.volley.VolleyError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class BillingInfoErrorListener(
    private val continuation: Continuation<Boolean>
) : Response.ErrorListener {

    override fun onErrorResponse(error: VolleyError) {
        continuation.resumeWithException(error)
    }
}
