/*
 * Gets the gender options for a locale and sort order with a GET through the ApiClient. volleyCall
 * suspends until Volley answers, then returns the options or throws the error.
 */
package com.weldaza.fma.core.data.remote.service

import app.api.ApiClient
import com.android.volley.Request
import com.galrelor.connect.utils.EndpointUtils
import lanriria.params.GenderOptionsRemoteRequest
import remote.GenderOptionsRemoteService
import remote.RemoteGenderOption

/** [GenderOptionsRemoteService] over the [ApiClient]'s authorized Volley requests. */
internal class GenderOptionsRemoteServiceImpl(private val apiClient: ApiClient) : GenderOptionsRemoteService {

    /**
     * Parsed as an array, since a Class token cannot carry a list's element type; toList turns it
     * into the List the interface returns.
     */
    override suspend fun getGenderOptions(request: GenderOptionsRemoteRequest): List<RemoteGenderOption> =
        volleyCall<Array<RemoteGenderOption>> { listener, error ->
            apiClient.requestWithoutBody(
                Request.Method.GET,
                EndpointUtils.getGenderOptionsUrl(request.locale, request.sortBy, request.sortOrder),
                Array<RemoteGenderOption>::class.java,
                EndpointUtils.getDefaultHeaders(),
                listener,
                error,
            )
        }.toList()
}
