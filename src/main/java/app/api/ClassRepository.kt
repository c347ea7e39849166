package app.api

import com.galrelor.domain.Location
import java.util.concurrent.ConcurrentHashMap

/**
 * The session's cache of each site's locations, filled from the location service's answers so
 * that the master location is looked up once per site.
 */
class ClassRepository {
    private val locationsBySite = ConcurrentHashMap<Int, List<Location>>()

    fun hasLocations(siteId: Int): Boolean = locationsBySite.containsKey(siteId)

    fun getLocations(siteId: Int): List<Location> = locationsBySite[siteId].orEmpty()

    /** Replaces the cached locations of every site the given locations belong to. */
    fun putLocations(locations: List<Location>) {
        locations.groupBy { it.siteId }.forEach { (siteId, siteLocations) ->
            locationsBySite[siteId] = siteLocations
        }
    }
}
