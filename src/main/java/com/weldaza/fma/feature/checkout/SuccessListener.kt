/*
 * A Volley listener that resumes a waiting coroutine with Unit on success and ignores the
 * response, which may be null.
 */
package com.weldaza.fma.feature.checkout

import com.android.volley.Response
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class SuccessListener(
    private val continuation: CancellableContinuation<Unit>,
) : Response.Listener<Void> {
    override fun onResponse(response: Void?) {
        continuation.resume(Unit)
    }
}
