package com.lorrenor.dalrono.networking

/**
 * A utility class that holds a mutable HTTP logging level.
 * This allows the logging level to be changed at runtime.
 */
class LogLevelHolder(
    @Volatile var level: HttpClientLogLevel
)
