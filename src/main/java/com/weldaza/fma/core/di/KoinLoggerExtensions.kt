package com.weldaza.fma.core.di

import org.koin.core.KoinApplication
import org.koin.core.logger.Level

/**
 * Installs a [TimberKoinLogger] on this application.
 *
 * @param level The Koin logging level to use.
 */
fun KoinApplication.setKoinLogger(level: Level = Level.ERROR) = this.apply {
    // Returns the same application for chaining.
    logger(TimberKoinLogger(level))
}
