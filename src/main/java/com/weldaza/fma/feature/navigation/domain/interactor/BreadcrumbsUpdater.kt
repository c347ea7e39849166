/*
 * Stores a given list of locations in the location cache.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import app.datasource.LocationCache
import com.weldaza.fma.core.domain.ParamResultFunction
import com.weldaza.fma.core.domain.WapLocationEntity

class BreadcrumbsUpdater(
    private val dataSource: LocationCache
): ParamResultFunction<List<WapLocationEntity>?, Unit> {
    override fun invoke(locations: List<WapLocationEntity>?) {
        // A null list is skipped, leaving the cached locations untouched, while an empty list is
        // still stored.
        if (locations != null) {
            dataSource.setLocations(locations)
        }
    }
}
