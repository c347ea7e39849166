/*
 * Checks how DeepLink reads its values from a URI: ids come from name/value path segments, and the
 * tab and referrer come from query parameters. A numeric id parses to a Long. A non-numeric id
 * reads as 0, and a bare segment with no value leaves its has-flag false.
 */
package com.weldaza.fma.util

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    @Test
    fun aClassLinkGivesItsIdsTabAndReferrer() {
        // The referrer parameter is itself an encoded query, utm_campaign=spring&utm_source=mail,
        // which DeepLink splits into utm fields; utm_medium is not in it, so it reads null.
        val link = DeepLink(
            Uri.parse("https://app.example/siteId/42/locationId/3/class/7?tab=book&referrer=utm_campaign%3Dspring%26utm_source%3Dmail")
        )

        assertEquals(42L, link.siteId)
        assertEquals(3L, link.locationId)
        assertTrue(link.hasClassId)
        assertFalse(link.hasAppointmentId)
        assertEquals("book", link.tab)
        assertEquals("spring", link.referrer?.utmCampaign)
        assertEquals("mail", link.referrer?.utmSource)
        assertEquals(null, link.referrer?.utmMedium)
    }

    @Test
    fun aMissingOrNonNumericIdCountsAsAbsent() {
        // "abc" is not a number, so siteId falls back to 0, and "class" has no value after it, so
        // hasClassId stays false.
        val link = DeepLink(Uri.parse("https://app.example/siteId/abc/class"))

        assertEquals(0L, link.siteId)
        assertFalse(link.hasClassId)
        assertTrue(link.isBookable)
    }
}
