/*
 * Returns the current date and time at the UTC offset, read from the system clock on every call.
 */
package com.weldaza.fma.feature.video.domain.interactor

import com.weldaza.fma.core.domain.ParamResultFunction
import java.time.ZoneOffset
import java.time.ZonedDateTime

class UtcClock : ParamResultFunction<Unit, ZonedDateTime> {
    override fun invoke(param: Unit?): ZonedDateTime = ZonedDateTime.now(ZoneOffset.UTC)
}
