package com.weldaza.fma.feature.book.domain.interactor.error

import com.weldaza.fma.exception.ApplicationException

/**
 * An exception identifying that the app has no location permission, so a check-in cannot measure
 * the distance to the studio.
 */
class LocationPermissionsNotEnabledException :
    ApplicationException("applicationException", "LocationPermissionsNotEnabled")
