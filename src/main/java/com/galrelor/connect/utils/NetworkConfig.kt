package com.galrelor.connect.utils

/** The selected endpoint and the headers every engage (rewards) request carries. */
object NetworkConfig {

    @JvmStatic
    fun getEndpoints(): Endpoint = EndpointStore.getEndpoint()

    @JvmStatic
    fun getCommonHeaders(): Map<String, String> = mapOf("Api-Key" to getEndpoints().v3ApiKey)
}
