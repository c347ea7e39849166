package com.weldaza.fma.core.data.remote.service

import com.weldaza.fma.core.data.remote.model.Country
import com.weldaza.fma.core.data.remote.model.Province
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * A remote service to retrieve worldregion information, such as country and province.
 */
interface WorldRegionService {

    @GET("rest/worldregions/country")
    suspend fun getCountries(): List<Country>

    /**
     * For example, countryId 5 requests rest/worldregions/country/5/Province relative to the base
     * URL.
     */
    @GET("rest/worldregions/country/{countryId}/Province")
    suspend fun getProvinces(@Path("countryId") countryId: Int): List<Province>

}
