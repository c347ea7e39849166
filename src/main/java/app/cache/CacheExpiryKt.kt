package app.cache

import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Because of abs, a timestamp in the future also counts as elapsed time; an entry exactly one
 * period old is not yet expired.
 */
fun CacheExpiry.isExpired(time: Long = defaultPeriod, timeUnit: TimeUnit = this.timeUnit): Boolean =
    timeUnit.toMillis(time) < abs(timestamp - System.currentTimeMillis())

// Every element is checked; the result is true if any of them is expired.
fun Collection<CacheExpiry>.anyExpired(): Boolean =
    isNotEmpty() && fold(false) { acc, expiry -> acc or expiry.isExpired() }
