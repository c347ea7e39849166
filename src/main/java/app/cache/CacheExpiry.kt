/*
 * Describes cached data by its timestamp, with an overridable default lifetime of one day.
 */
package app.cache

import java.util.concurrent.TimeUnit

interface CacheExpiry {
    val timestamp: Long
    val timeUnit: TimeUnit
        get() = DEFAULT_UNIT
    val defaultPeriod: Long
        get() = 1

    companion object Defaults {
        private val DEFAULT_UNIT = TimeUnit.DAYS
    }
}
