package com.weldaza.fma.feature.book.domain.interactor.error

import com.weldaza.fma.exception.ApplicationException

/**
 * An exception identifying that the app holds only the approximate (coarse) location permission,
 * which is not precise enough to check in.
 */
class PreciseLocationPermissionsNotEnabledException :
    ApplicationException("applicationException", "PreciseLocationPermissionsNotEnabled")
