/*
 * Result of an appointment lookup: a failure with an optional message, a found visit, or nothing.
 */
package com.weldaza.fma.core.domain

import com.galrelor.domain.AppointmentTypeVisit

sealed class AppointmentResult {
    class Failure(val message: String?) : AppointmentResult()
    class Success(val appointment: AppointmentTypeVisit) : AppointmentResult()
    object Empty : AppointmentResult()
}
