package params

import com.weldaza.fma.core.data.cache.entities.CachedCountry

/** The cached country list in the given order, as (column, ascending) pairs. */
class CountriesQuery(private val orderBy: List<Pair<String, Boolean>>) {
    fun sortPairs(): List<Pair<String, Boolean>> = orderBy
}

/** The cached provinces of one country in the given order, as (column, ascending) pairs. */
class ProvincesQuery(
    private val country: CachedCountry,
    private val orderBy: List<Pair<String, Boolean>>,
) {
    fun country(): CachedCountry = country

    fun sortPairs(): List<Pair<String, Boolean>> = orderBy
}
