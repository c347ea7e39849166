/*
 * Checks that distanceInLocaleUnits reports the same one-degree span of latitude in kilometres
 * under Locale.GERMANY and in miles under Locale.US, restoring the JVM default locale after each
 * test.
 */
package com.weldaza.fma.feature.location.util

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LocationUtilsTest {

    private val original = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(original)

    // About 111.2 km (69.1 miles) between two points one degree of latitude apart.
    private fun oneDegreeNorth() = distanceInLocaleUnits(40.0, -3.0, 41.0, -3.0)

    @Test
    fun studioDistanceIsInKilometresOutsideMileCountries() {
        Locale.setDefault(Locale.GERMANY)
        // The 1.0 tolerance accepts the roughly 111.2 km the helper's points span.
        assertEquals(111.0, oneDegreeNorth(), 1.0)
    }

    @Test
    fun studioDistanceIsInMilesInTheUnitedStates() {
        Locale.setDefault(Locale.US)
        assertEquals(69.0, oneDegreeNorth(), 1.0)
    }
}
