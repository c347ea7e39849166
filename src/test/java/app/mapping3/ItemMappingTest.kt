/*
 * Checks toItems on studio locations: ids and favourites carry over, distance becomes a
 * one-decimal string or stays null, and no row starts selected.
 */
package app.mapping3

import com.weldaza.fma.core.domain.WapLocationEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Locale

class ItemMappingTest {

    private fun studio(id: Long, distance: Double?) = WapLocationEntity(
        id, "Studio $id", "US", "Austin", "TX", "1 Main St", 5L, id, 30.0, -97.0, isFavorite = id == 2L, distance = distance
    )

    @Test
    fun quickPickerRowsShowTheDistanceWithOneDecimalAndStartUnselected() {
        // Fixes the decimal separator to '.' so the text matches "2.5", which is 2.46 rounded to
        // one decimal.
        Locale.setDefault(Locale.US)
        val items = listOf(studio(1, 2.46), studio(2, null)).toItems()

        assertEquals(listOf(1L, 2L), items.map { it.id })
        assertEquals("2.5", items[0].distanceInLocaleUnits)
        assertNull(items[1].distanceInLocaleUnits)
        assertEquals(listOf(false, true), items.map { it.isFavorite })
        assertFalse(items.any { it.isSelected })
    }
}
