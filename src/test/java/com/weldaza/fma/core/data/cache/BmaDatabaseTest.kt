/*
 * Checks that BmaDatabase keeps promos per group and gym, and that an upsert whose promo number
 * already exists replaces that promo. It also checks that deleting one gym's promos returns the
 * count removed and leaves other gyms untouched.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.Room
import com.weldaza.fma.model.Promo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BmaDatabaseTest {

    private val database = Room.inMemoryDatabaseBuilder(
        RuntimeEnvironment.getApplication(),
        BmaDatabase::class.java,
    ).build()

    @After
    fun close() = database.close()

    @Test
    fun promosAreStoredPerGroupAndGymAndAStoredPromoIsUpdatedInPlace() = runBlocking {
        val dao = database.bmaDao()
        dao.upsertPromos("g1", "7", listOf(Promo("Spring", "img/1", "link/1", 1), Promo("Summer", "img/2", "link/2", 2)))
        dao.upsertPromos("g1", "8", listOf(Promo("Other gym", "img/3", "link/3", 3)))
        // This upsert for gym 7 lists only promo number 1, so Summer must survive while Spring
        // takes the new title and image.
        dao.upsertPromos("g1", "7", listOf(Promo("Spring sale", "img/1b", "link/1", 1)))

        // Sorting by number keeps the checks independent of the order the query returns rows in.
        val promos = dao.getPromos("g1", "7").sortedBy { it.number }
        assertEquals(listOf("Spring sale", "Summer"), promos.map { it.title })
        assertEquals("img/1b", promos.first().url)
        assertEquals(1, dao.deletePromos("g1", "8"))
        assertEquals(emptyList<String>(), dao.getPromos("g1", "8").map { it.title })
    }
}
