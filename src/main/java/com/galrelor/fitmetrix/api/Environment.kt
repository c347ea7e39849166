package com.galrelor.fitmetrix.api

import com.galrelor.connect.utils.Endpoint
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * The Fitmetrix services' environments: performance metrics (v2) and progress tracking, both on
 * the Fitmetrix base URL of the matching [Endpoint].
 */
enum class Environment(private val endpoint: Endpoint) {
    PERFORMANCE_METRICS_V2_PROD(Endpoint.PRODUCTION),
    PERFORMANCE_METRICS_V2_STAGING(Endpoint.INTEGRATION),
    PROGRESS_TRACKING_PROD(Endpoint.PRODUCTION),
    PROGRESS_TRACKING_STAGING(Endpoint.INTEGRATION);

    val url: HttpUrl get() = endpoint.fitmetrixApi.toHttpUrl()
}
