/*
 * Reads countries and regions, each offered both as a Flow to observe and as a suspend call for a
 * one-shot list.
 */
package app.datasource

import params.CountriesParam
import params.ProvincesParam
import com.weldaza.fma.core.domain.Country
import com.weldaza.fma.core.domain.Region
import kotlinx.coroutines.flow.Flow

interface GeoRepository {
    fun getCountries(param: CountriesParam, source: ClientProfileParam?): Flow<List<Country>>

    /**
     * The suspend variants default source to null, while the Flow variants require callers to pass
     * it, even when it is null.
     */
    suspend fun getCountriesSuspend(param: CountriesParam, source: ClientProfileParam? = null): List<Country>

    fun observeProvinces(param: ProvincesParam, source: ClientProfileParam?): Flow<List<Region>>
    suspend fun getProvincesSuspend(param: ProvincesParam, source: ClientProfileParam? = null): List<Region>
}
