/*
 * Empties the location cache on request; the parameter is ignored, so callers may pass null.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import com.weldaza.fma.core.domain.ParamResultFunction
import app.datasource.LocationCache

class ClearLocations(
    private val locationRepository: LocationCache,
) : ParamResultFunction<Unit, Unit> {
    override fun invoke(requestParam: Unit?) = locationRepository.clear()
}
