/*
 * Adapts a callback-based GetClientsRequest into a suspending client lookup.
 */
package com.weldaza.fma.core.data.remote.service

import clients.GetClientsRequest
import com.weldaza.fma.model.Client
import service.ClientsService
import lanriria.params.ClientRequest
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal class ClientFetcher : ClientsService {
    /**
     * Resumes with response.client on success and throws the request's error on failure. It
     * returns null when building the request throws, and cancelling the coroutine cancels the
     * request.
     */
    override suspend fun getClient(params: ClientRequest): Client? =
        suspendCancellableCoroutine { cont ->
            val subscriptionRequest = try {
                GetClientsRequest(
                    { error ->
                        cont.resumeWithException(error)
                    },
                    { response ->
                        cont.resume(response.client)
                    },
                    params,
                )
            } catch (e: Throwable) {
                // A construction failure is turned into a null result below, not an exception.
                null
            }
            // Registered before execute, so cancellation reaches a request that is already
            // running.
            cont.invokeOnCancellation {
                subscriptionRequest?.cancel()
            }
            if (subscriptionRequest != null) {
                subscriptionRequest.execute()
            } else {
                cont.resume(null)
            }
        }
}
