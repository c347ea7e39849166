/*
 * Loads the provinces of one country from the geo repository, sorted by NAME with the flag set to
 * true, either once through a suspending call or as a Flow. Both paths build the same
 * ProvincesParam from the param's country. They pass a Refresh fetch policy only when forceRefresh
 * is set.
 */
package com.weldaza.fma.feature.login.domain.interactor

import app.auth3.GetProvincesParam
import app.datasource.FetchPolicy
import app.datasource.GeoRepository
import params.ProvincesParam
import com.weldaza.fma.core.domain.ProvincesSortOrderEntity
import com.weldaza.fma.core.domain.Region
import com.weldaza.fma.core.domain.FlowUseCase
import kotlinx.coroutines.flow.Flow

class GetProvinces(
    private val worldRegionsRepository: GeoRepository,
) : FlowUseCase<GetProvincesParam, List<Region>> {

    /**
     * The param has no default here, because its country scopes the request; forceRefresh alone
     * decides the fetch policy.
     */
    suspend fun fetchProvinces(param: GetProvincesParam): List<Region> {
        val worldRegionsParam = ProvincesParam(
            param.country,
            sortOrder = listOf(ProvincesSortOrderEntity.NAME to true),
        )
        return worldRegionsRepository.getProvincesSuspend(
            param = worldRegionsParam,
            source = if (param.forceRefresh) FetchPolicy.Refresh() else null,
        )
    }

    override operator fun invoke(param: GetProvincesParam?): Flow<List<Region>> {
        // A null param throws, since the country it carries is needed to build the request.
        if (param == null) {
            throw IllegalArgumentException()
        }
        val worldRegionsParam = ProvincesParam(
            param.country,
            sortOrder = listOf(ProvincesSortOrderEntity.NAME to true),
        )
        // Returns the repository's observeProvinces Flow directly, without collecting it here.
        return worldRegionsRepository.observeProvinces(
            param = worldRegionsParam,
            source = if (param.forceRefresh) FetchPolicy.Refresh() else null,
        )
    }
}
