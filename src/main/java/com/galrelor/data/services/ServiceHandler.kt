package com.galrelor.data.services

import access.AccessParams
import com.galrelor.connect.utils.EndpointUtils

/** Access to the sales and clients APIs of the selected environment: its API key headers, under its REST API base. */
class ServiceHandler : AccessParams() {

    override fun getHeaders(): Map<String, String> = EndpointUtils.getDefaultHeaders()

    override fun getBasePath(): String = EndpointUtils.getEndpoint().api + "sales"

    override fun getBody(): String = ""
}
