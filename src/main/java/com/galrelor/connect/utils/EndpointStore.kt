package com.galrelor.connect.utils

/**
 * Holds the selected [Endpoint] and, when one is set, the base URL that replaces every service host
 * of it (for a local server: each service is then served under "<baseUrl>/<service>/"). The base
 * URL is taken from [setBaseUrl], or else from the system property [BASE_URL_PROPERTY].
 */
object EndpointStore {
    const val BASE_URL_PROPERTY = "brandedapp.endpoint.baseUrl"

    @Volatile
    private var endpoint: Endpoint = Endpoint.PRODUCTION

    @Volatile
    private var baseUrl: String? = null

    @JvmStatic
    fun getEndpoint(): Endpoint = endpoint

    @JvmStatic
    fun setEndpoint(endpoint: Endpoint) {
        this.endpoint = endpoint
    }

    @JvmStatic
    fun getBaseUrl(): String? = baseUrl ?: System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() }

    @JvmStatic
    fun setBaseUrl(baseUrl: String?) {
        this.baseUrl = baseUrl
    }

    /** "https://<service>.<domain>/", or "<baseUrl>/<service>/" while a base URL is set. */
    @JvmStatic
    fun baseUrlFor(service: String, domain: String): String =
        getBaseUrl()?.let { "${it.trimEnd('/')}/$service/" } ?: "https://$service.$domain/"
}
