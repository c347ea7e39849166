package app.book.error

import app.checkin.CheckInLocationDiagnostics
import com.weldaza.fma.feature.book.domain.interactor.error.CheckLocationException
import com.weldaza.fma.feature.book.domain.interactor.error.OutsideCheckInRadiusException

/**
 * Returns the location diagnostics carried by check-in location errors, or null for any other error.
 */
fun Throwable.asDomainErrorOrNull(): CheckInLocationDiagnostics? = when (this) {
    is OutsideCheckInRadiusException -> diagnostics
    is CheckLocationException -> diagnostics
    else -> null
}
