/*
 * Returns the locations currently held in the cache; a null cache result becomes an empty list,
 * and the parameter is ignored.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.core.domain.WapLocationEntity
import app.datasource.LocationCache

class GetLocations(
    private val dataSource: LocationCache,
) : UseCase<Unit, List<WapLocationEntity>> {

    override suspend fun invoke(requestParam: Unit?): List<WapLocationEntity> {
        return dataSource.getCachedLocations().orEmpty()
    }
}
