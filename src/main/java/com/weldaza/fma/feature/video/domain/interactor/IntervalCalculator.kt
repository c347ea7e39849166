/*
 * Computes the delay until the next tick so that ticks fall on multiples of desiredInterval within
 * a time range. A null range yields desiredInterval, and every result is at least
 * intervalTolerance.
 */
package com.weldaza.fma.feature.video.domain.interactor

import com.weldaza.fma.core.domain.ParamResultFunction
import videoparams.TimeRange

class IntervalCalculator constructor(
    private val desiredInterval: Long = 1000,
    private val intervalTolerance: Long = 25
) : ParamResultFunction<TimeRange?, Long> {

    companion object;

    override fun invoke(param: TimeRange?): Long = param?.let {
        when {
            it.start <= 0 -> desiredInterval
            it.start < desiredInterval -> desiredInterval - it.start
            it.end - it.start > desiredInterval -> {
                // With the defaults, a start of 2010 leaves remainder 10, which is within
                // tolerance, so the result is 1000. A start of 2300 gives 1000 - 300 = 700.
                if ((it.start % desiredInterval) <= intervalTolerance
                    || ((it.start % desiredInterval) >= desiredInterval - intervalTolerance)
                ) {
                    desiredInterval
                } else {
                    desiredInterval - (it.start % desiredInterval)
                }
            }
            else -> {
                it.end - it.start
            }
        }
    }?.coerceAtLeast(intervalTolerance) ?: desiredInterval
}
