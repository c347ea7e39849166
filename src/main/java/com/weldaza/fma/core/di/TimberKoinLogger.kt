package com.weldaza.fma.core.di

import logging.Logger as AppLogger
import org.koin.core.logger.Level
import org.koin.core.logger.Logger

/**
 * Koin logger that forwards messages at or above the configured level to the app's log,
 * tagged "[Koin]".
 */
class TimberKoinLogger(level: Level) : Logger(level) {

    private fun logToTimber(level: Level, msg: String) {
        // The message's level picks the log call used for it.
        when (level) {
            Level.DEBUG -> AppLogger.tag("[Koin]").debug(msg)
            Level.INFO -> AppLogger.tag("[Koin]").info(msg)
            Level.WARNING -> AppLogger.tag("[Koin]").warn(msg)
            Level.ERROR -> AppLogger.tag("[Koin]").error(msg)
            Level.NONE -> { /* No-op */ }
        }
    }

    override fun display(level: Level, msg: String) {
        // Compares by enum order, so messages below the configured level are dropped.
        if (this.level <= level) {
            logToTimber(level, msg)
        }
    }
}
