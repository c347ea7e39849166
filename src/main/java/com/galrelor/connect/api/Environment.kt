package com.galrelor.connect.api

import com.galrelor.connect.utils.Endpoint
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/** The Connect API's environments: the Connect base URL of the matching [Endpoint]. */
enum class Environment(private val endpoint: Endpoint) {
    PROD(Endpoint.PRODUCTION),
    STAGING(Endpoint.INTEGRATION),
    DEVELOPMENT(Endpoint.DEVELOPMENT);

    val url: HttpUrl get() = endpoint.connect.toHttpUrl()
}
