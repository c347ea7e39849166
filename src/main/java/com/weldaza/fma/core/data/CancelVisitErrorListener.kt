/*
 * Turns a failed visit-cancel request from a Volley error callback into an exception thrown from
 * the suspended coroutine that is waiting on it.
 */
package com.weldaza.fma.core.data

import com.android.volley.Response
import com.android.volley.VolleyError
import com.galrelor.domain.apiModels.VisitCancelModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class CancelVisitErrorListener(private val continuation: Continuation<VisitCancelModel>) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        continuation.resumeWithException(error)
    }
}
