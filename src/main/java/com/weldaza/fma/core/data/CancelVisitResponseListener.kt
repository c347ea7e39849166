/*
 * Turns a Volley success callback into the result of a suspended coroutine, resuming it with the
 * parsed VisitCancelModel.
 */
package com.weldaza.fma.core.data

import com.android.volley.Response
import com.galrelor.domain.apiModels.VisitCancelModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class CancelVisitResponseListener(
    private val continuation: Continuation<VisitCancelModel>
) : Response.Listener<VisitCancelModel> {
    override fun onResponse(model: VisitCancelModel) {
        continuation.resume(model)
    }
}
