package com.weldaza.fma.core.di

import cv.a_2
import org.koin.core.logger.Level
import org.koin.core.logger.Logger

/**
 * Koin logger that forwards messages at or above the configured level to the app's log,
 * tagged "[Koin]".
 */
class TimberKoinLogger(level: Level) : Logger(level) {

    private fun logToTimber(msg: String) {
        // The configured level picks the log call used for every message.
        when (level) {
            Level.DEBUG -> a_2.a.s("[Koin]").a(msg)
            Level.INFO -> a_2.a.s("[Koin]").k(msg)
            Level.ERROR -> a_2.a.s("[Koin]").d(msg)
            Level.NONE -> { /* No-op */ }
        }
    }

    override fun display(level: Level, msg: String) {
        // Compares by enum order, so messages below the configured level are dropped.
        if (this.level <= level) {
            logToTimber(msg)
        }
    }
}
