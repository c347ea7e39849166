package com.lorrenor.dalrono.networking

import io.ktor.client.plugins.logging.Logger

internal class LevelAwareLogger(
    private val delegate: Logger,
    private val levelHolder: LogLevelHolder
) : Logger {
    /**
     * The level is read per message, so runtime changes apply immediately.
     */
    override fun log(message: String) {
        // When using NONE we intercept any logs from Ktor
        if (levelHolder.level != HttpClientLogLevel.NONE) {
            delegate.log(message)
        }
    }
}
