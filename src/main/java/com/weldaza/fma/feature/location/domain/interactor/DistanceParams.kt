package com.weldaza.fma.feature.location.domain.interactor

import com.weldaza.fma.core.domain.WapLocationEntity

/**
 * The locations to measure to. A lone location is measured from the device only, since its
 * distance from the selected location would tell nothing.
 */
class DistanceParams(
    private val locations: List<WapLocationEntity>,
    val showMultipleDecimals: Boolean = false,
) : Iterable<WapLocationEntity> by locations {
    fun requiresDeviceLocation(): Boolean = locations.size < 2
}
