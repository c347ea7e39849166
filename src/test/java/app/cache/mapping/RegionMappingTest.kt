/*
 * Checks that countries stored in Room come back sorted the way a CountriesParam asks, through
 * toCountriesQuery, sortPairs and toCountryDomainList. Each test object builds its own in-memory
 * database and closes it after the test.
 */
package app.cache.mapping

import androidx.room.Room
import com.weldaza.fma.core.data.cache.BmaDatabase
import com.weldaza.fma.core.domain.CountriesSortOrderEntity
import com.weldaza.fma.core.domain.Country
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import params.CountriesParam

@RunWith(RobolectricTestRunner::class)
class RegionMappingTest {

    private val database = Room.inMemoryDatabaseBuilder(
        RuntimeEnvironment.getApplication(),
        BmaDatabase::class.java,
    ).build()

    @After
    fun close() = database.close()

    @Test
    fun cachedCountriesComeBackInTheOrderTheParamAsksFor() = runBlocking {
        val dao = database.countryDao()
        // Inserted as Canada, Austria, Brazil, an order that is neither ascending nor descending
        // by name, so the order of the result can only come from the query.
        dao.insertCountries(
            listOf(Country(1, "Canada", "CA", "1"), Country(2, "Austria", "AT", "43"), Country(3, "Brazil", "BR", "55"))
        )

        // NAME paired with false is expected to give names in descending order.
        val query = CountriesParam(listOf(CountriesSortOrderEntity.NAME to false)).toCountriesQuery()
        val countries = dao.getCountries(query.sortPairs()).toCountryDomainList()

        assertEquals(listOf("Canada", "Brazil", "Austria"), countries.map { it.name })
        // Comparing the whole object shows that every field survives the mapping, not only the
        // name.
        assertEquals(Country(2, "Austria", "AT", "43"), countries.last())
    }
}
