@file:JvmName("HttpClientLogLevelKt")

package com.lorrenor.dalrono.networking

import io.ktor.client.plugins.logging.LogLevel

// Extension function to convert our enum to Ktor's LogLevel
internal fun HttpClientLogLevel.toKtorLogLevel(): LogLevel = when (this) {
    // No else branch, so a new enum constant won't compile until mapped here.
    HttpClientLogLevel.ALL -> LogLevel.ALL
    HttpClientLogLevel.HEADERS -> LogLevel.HEADERS
    HttpClientLogLevel.BODY -> LogLevel.BODY
    HttpClientLogLevel.INFO -> LogLevel.INFO
    HttpClientLogLevel.NONE -> LogLevel.NONE
}
