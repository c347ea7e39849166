package com.lorrenor.dalrono.networking

/**
 * Defines the level of logging for HTTP requests and responses.
 */
enum class HttpClientLogLevel {
    /**
     * Log everything including headers and body
     */
    ALL,

    /**
     * Maps to Ktor's LogLevel.HEADERS.
     */
    HEADERS,

    /**
     * Maps to Ktor's LogLevel.BODY.
     */
    BODY,

    /**
     * Log only request URL and response status
     */
    INFO,

    /**
     * No request logging
     */
    NONE
}
