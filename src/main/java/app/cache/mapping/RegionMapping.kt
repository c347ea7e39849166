/*
 * Builds the cache queries for countries and provinces from their request params, turning each
 * sort key into a column name with its ascending flag. It also maps cached rows back to domain
 * countries and regions.
 */
package app.cache.mapping

import com.weldaza.fma.core.data.cache.entities.CachedCountry
import com.weldaza.fma.core.data.cache.entities.OptionEntity
import com.weldaza.fma.core.domain.CountriesSortOrderEntity
import com.weldaza.fma.core.domain.Country
import com.weldaza.fma.core.domain.ProvincesSortOrderEntity
import com.weldaza.fma.core.domain.Region
import com.weldaza.fma.core.domain.mapper.toCacheEntity
import params.CountriesParam
import params.CountriesQuery
import params.ProvincesParam
import params.ProvincesQuery

fun CountriesParam.toCountriesQuery() = CountriesQuery(
    sortOrder.map { (key, ascending) ->
        when (key) {
            CountriesSortOrderEntity.ID -> "id" to ascending
            CountriesSortOrderEntity.NAME -> "name" to ascending
        }
    }
)

/**
 * The country filter is converted with toCacheEntity, and the sort pairs keep the request's order.
 */
fun ProvincesParam.toProvincesQuery() = ProvincesQuery(
    country.toCacheEntity(),
    sortOrder.map { (key, ascending) ->
        when (key) {
            ProvincesSortOrderEntity.ID -> "id" to ascending
            ProvincesSortOrderEntity.NAME -> "name" to ascending
        }
    }
)

fun List<CachedCountry>.toCountryDomainList(): List<Country> =
    map { Country(id = it.id, name = it.name, code = it.code, phoneCode = it.phoneCode) }

fun List<OptionEntity>.toProvinceDomainList(): List<Region> = map {
    // Cached ids are converted with toInt() for the domain region.
    Region(id = it.id.toInt(), name = it.name, code = it.code, countryCode = it.countryCode, countryId = it.countryId.toInt())
}
