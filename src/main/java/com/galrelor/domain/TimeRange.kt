package com.galrelor.domain

import java.util.Calendar

/** A start and an end, as the appointment booking request sends them. */
class TimeRange {
    var start: Calendar? = null
    var end: Calendar? = null
}
