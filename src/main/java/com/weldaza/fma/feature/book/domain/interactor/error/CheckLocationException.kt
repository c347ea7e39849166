package com.weldaza.fma.feature.book.domain.interactor.error

import app.checkin.CheckInLocationDiagnostics
import com.weldaza.fma.exception.ApplicationException

/**
 * An exception identifying an error while checking the location when attempting
 * to check-in.
 *
 * @param diagnostics Location diagnostics, if any.
 */
class CheckLocationException(
    val diagnostics: CheckInLocationDiagnostics? = null
) : ApplicationException("applicationException", "ErrorCheckingLocation")
