/*
 * Checks the AccessToken expiry arithmetic and needsRefresh against the current clock, with and
 * without a refresh buffer.
 */
package com.galrelor.android.auth.okhttp.domain.model

import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AccessTokenTest {

    /**
     * authTime is in seconds, so the millisecond clock is converted before the age is subtracted.
     */
    private fun tokenGranted(secondsAgo: Long, lifetimeSeconds: Int) = AccessToken(
        "access", lifetimeSeconds, "refresh", "openid", "Bearer",
        authTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - secondsAgo,
    )

    @Test
    fun expiryIsGrantTimePlusLifetime() {
        val token = AccessToken("a", 3600, "r", null, "Bearer", authTime = 1_000L)
        // (1000 + 3600) s = 4600 s = 4,600,000 ms.
        assertEquals(4_600_000L, token.expirationMs())
    }

    @Test
    fun expiredTokenNeedsRefreshAndFreshOneDoesNot() {
        assertTrue(tokenGranted(secondsAgo = 7200, lifetimeSeconds = 3600).needsRefresh())
        assertFalse(tokenGranted(secondsAgo = 60, lifetimeSeconds = 3600).needsRefresh())
    }

    @Test
    fun tokenExpiringWithinTheBufferNeedsRefresh() {
        val token = tokenGranted(secondsAgo = 3000, lifetimeSeconds = 3600)
        assertFalse(token.needsRefresh())
        // Granted 3000 s ago with a 3600 s life, the token has about 600 s left, which a 10-minute
        // (600 s) buffer reaches.
        assertTrue(token.needsRefresh(10, TimeUnit.MINUTES))
    }
}
