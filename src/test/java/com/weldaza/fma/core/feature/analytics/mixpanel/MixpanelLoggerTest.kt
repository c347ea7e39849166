/*
 * Checks that sanitizeAttributes passes strings, numbers and booleans through unchanged and turns
 * any other object into its toString text.
 */
package com.weldaza.fma.core.feature.analytics.mixpanel

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MixpanelLoggerTest {

    /**
     * A data class, so its text is the generated form "Spot(number=7)".
     */
    private data class Spot(val number: Int)

    @Test
    fun attributesKeepJsonValuesAndSendOtherValuesAsText() {
        val sanitized = MixpanelLogger.sanitizeAttributes(
            mapOf("class_name" to "Yoga", "spots" to 3, "is_waitlist" to false, "spot" to Spot(7))
        )

        assertEquals(
            mapOf("class_name" to "Yoga", "spots" to 3, "is_waitlist" to false, "spot" to "Spot(number=7)"),
            sanitized
        )
    }
}
