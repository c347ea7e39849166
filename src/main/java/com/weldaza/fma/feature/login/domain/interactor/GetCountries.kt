/*
 * Loads the country list from the geo repository, sorted by NAME with the flag set to true, either
 * as a one-shot suspending call or as a Flow. Both paths build the same CountriesParam. They pass
 * a Refresh fetch policy when forceRefresh is set and null otherwise.
 */
package com.weldaza.fma.feature.login.domain.interactor

import app.auth3.GetCountriesParam
import app.datasource.FetchPolicy
import app.datasource.GeoRepository
import params.CountriesParam
import com.weldaza.fma.core.domain.Country
import com.weldaza.fma.core.domain.CountriesSortOrderEntity
import com.weldaza.fma.core.domain.FlowUseCase
import kotlinx.coroutines.flow.Flow

class GetCountries(
    private val worldRegionsRepository: GeoRepository,
) : FlowUseCase<GetCountriesParam, List<Country>> {

    /**
     * Only forceRefresh is read from the param, and a default GetCountriesParam is used when none
     * is given.
     */
    suspend fun fetchCountries(param: GetCountriesParam = GetCountriesParam()): List<Country> {
        val worldRegionsParam = CountriesParam(
            sortOrder = listOf(CountriesSortOrderEntity.NAME to true),
        )
        return worldRegionsRepository.getCountriesSuspend(
            param = worldRegionsParam,
            source = if (param.forceRefresh) FetchPolicy.Refresh() else null,
        )
    }

    override operator fun invoke(param: GetCountriesParam?): Flow<List<Country>> {
        // Unlike fetchCountries, a null param is rejected with an exception instead of falling
        // back to a default.
        if (param == null) {
            throw IllegalArgumentException()
        }
        val worldRegionsParam = CountriesParam(
            sortOrder = listOf(CountriesSortOrderEntity.NAME to true),
        )
        return worldRegionsRepository.getCountries(
            param = worldRegionsParam,
            source = if (param.forceRefresh) FetchPolicy.Refresh() else null,
        )
    }
}
