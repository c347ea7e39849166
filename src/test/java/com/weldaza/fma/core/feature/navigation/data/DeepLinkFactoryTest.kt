package com.weldaza.fma.core.feature.navigation.data

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The links the app routes by (a push message or a shared class opens the screen the link names):
 * ids go in as path segments after their names, the tab and the booking state as query values.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkFactoryTest {

    @Test
    fun classLinkNamesTheClassItsStudioAndTheTabToReturnTo() {
        val uri = DeepLinkFactory().buildClassInstanceUri(5, 2, 77, "push", isBookable = true, isEnrollment = false, fromTab = "book")

        assertEquals("bma://internal/class/77/siteId/5/locationId/2", uri.buildUpon().clearQuery().build().toString())
        assertEquals("book", uri.getQueryParameter("tab"))
        assertEquals("true", uri.getQueryParameter("isBookable"))
        // The web share link of the same class leads to the share host with the referral attached.
        val share = DeepLinkFactory().buildClassShareUri("5", "2", "77", null)
        assertEquals("share.example", share.host)
        assertEquals("utm_source=exampleapp&utm_campaign=invite_a_friend&utm_medium=share", share.getQueryParameter("referrer"))
    }
}
