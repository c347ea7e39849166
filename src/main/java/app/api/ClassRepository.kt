package app.api

import com.android.volley.Response
import com.galrelor.domain.Location
import com.galrelor.domain.WorldRegionCountry
import com.galrelor.domain.WorldRegionProvince
import com.weldaza.fma.Application
import org.koin.java.KoinJavaComponent
import java.util.concurrent.ConcurrentHashMap

/**
 * The session's cache of each site's locations, filled from the location service's answers so
 * that the master location is looked up once per site.
 */
class ClassRepository {
    private val locationsBySite = ConcurrentHashMap<Int, List<Location>>()

    fun hasLocations(siteId: Int): Boolean = locationsBySite.containsKey(siteId)

    fun getLocations(siteId: Int): List<Location> = locationsBySite[siteId].orEmpty()

    private var countries: List<WorldRegionCountry> = emptyList()

    private val giftCards = mutableListOf<com.galrelor.domain.dataModels.GiftCard>()

    /** Keeps a gift card redeemed at checkout for the session. */
    fun saveGiftCard(giftCard: com.galrelor.domain.dataModels.GiftCard) {
        giftCards.add(giftCard)
    }

    /** The world regions' countries loaded so far: empty until [Countries.load] has answered. */
    fun getCountries(): List<WorldRegionCountry> = countries

    fun fetchProvinces(country: WorldRegionCountry, listener: Response.Listener<List<WorldRegionProvince>>, errorListener: Response.ErrorListener?) {
        ApiClient.getInstance().accountService.getProvinces(country, { listener.onResponse(it.toList()) }, errorListener ?: Response.ErrorListener { })
    }

    /** The world regions' countries, through the account service; kept for [getCountries]. */
    class Countries {
        fun load(listener: Response.Listener<List<WorldRegionCountry>>, errorListener: Response.ErrorListener) {
            ApiClient.getInstance().accountService.getCountries({
                getInstance().countries = it.toList()
                listener.onResponse(getInstance().countries)
            }, errorListener)
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(): ClassRepository = KoinJavaComponent.get(ClassRepository::class.java)

        @JvmStatic
        fun getClasses(): Countries = Countries()

        /** Where the studio's country stands among [countries], 0 when it is not there. */
        @JvmStatic
        fun getDefaultCountryIndex(countries: List<WorldRegionCountry>): Int {
            val code = Application.requireApplication().credentialsManager.getCountry()
            return countries.indexOfFirst { it.code.equals(code, ignoreCase = true) }.coerceAtLeast(0)
        }

        /** The country the loaded list starts on (its listener selects it): the studio's. */
        @JvmStatic
        fun countItems(countries: List<WorldRegionCountry>): Int = getDefaultCountryIndex(countries)
    }

    /** Replaces the cached locations of every site the given locations belong to. */
    fun putLocations(locations: List<Location>) {
        locations.groupBy { it.siteId }.forEach { (siteId, siteLocations) ->
            locationsBySite[siteId] = siteLocations
        }
    }
}
