package com.weldaza.fma.feature.book.domain.interactor.error

import app.checkin.CheckInLocationDiagnostics
import com.weldaza.fma.exception.ApplicationException

/**
 * An exception identifying that the user was outside of the check-in radius when attempting to check-in.
 *
 * @param diagnostics Location diagnostics, if any.
 */
class OutsideCheckInRadiusException(
    val diagnostics: CheckInLocationDiagnostics? = null
) : ApplicationException("applicationException", "OutsideCheckInRadius")
