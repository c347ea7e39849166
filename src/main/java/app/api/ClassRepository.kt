package app.api

import com.android.volley.Response
import com.galrelor.domain.Location
import com.galrelor.domain.WorldRegionCountry
import java.util.concurrent.ConcurrentHashMap

/**
 * The session's cache of each site's locations, filled from the location service's answers so
 * that the master location is looked up once per site.
 */
class ClassRepository {
    private val locationsBySite = ConcurrentHashMap<Int, List<Location>>()

    fun hasLocations(siteId: Int): Boolean = locationsBySite.containsKey(siteId)

    fun getLocations(siteId: Int): List<Location> = locationsBySite[siteId].orEmpty()

    /** The world regions' countries, through the account service. */
    class Countries {
        fun load(listener: Response.Listener<List<WorldRegionCountry>>, errorListener: Response.ErrorListener) {
            ApiClient.getInstance().accountService.getCountries({ listener.onResponse(it.toList()) }, errorListener)
        }
    }

    companion object {
        @JvmStatic
        fun getClasses(): Countries = Countries()

        @JvmStatic
        fun countItems(countries: List<WorldRegionCountry>): Int = countries.size
    }

    /** Replaces the cached locations of every site the given locations belong to. */
    fun putLocations(locations: List<Location>) {
        locations.groupBy { it.siteId }.forEach { (siteId, siteLocations) ->
            locationsBySite[siteId] = siteLocations
        }
    }
}
