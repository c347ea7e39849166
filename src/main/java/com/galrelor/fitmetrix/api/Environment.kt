package com.galrelor.fitmetrix.api

import com.galrelor.connect.utils.Endpoint
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/** The fitmetrix services (performance metrics v2, progress tracking) of the production and staging environments. */
enum class Environment(private val endpoint: Endpoint) {
    PERFORMANCE_METRICS_V2_PROD(Endpoint.PRODUCTION),
    PERFORMANCE_METRICS_V2_STAGING(Endpoint.INTEGRATION),
    PROGRESS_TRACKING_PROD(Endpoint.PRODUCTION),
    PROGRESS_TRACKING_STAGING(Endpoint.INTEGRATION),
    ;

    /** Read on every access, so a base URL set for the environment applies. */
    val url: HttpUrl
        get() = endpoint.fitmetrixApi.toHttpUrl()
}
