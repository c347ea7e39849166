/*
 * Checks how DevelopmentFlags read Firebase Remote Config. A boolean flag keeps its default unless
 * a fetched value parses as false, and FlagManager reports which cached keys changed. A condition
 * flag turns on only for the sites its rules list. Each fetch clears FlagManager's cache so the
 * next read sees the new values.
 */
package com.weldaza.fma.core.flags

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.weldaza.fma.util.GlobalPrefs
import com.weldaza.yogasenses.R
import flags.FlagContextHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DevelopmentFlagsTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The defaults XML supplies each flag's value whenever nothing fetched overrides it.
     */
    private val remoteConfig = FirebaseRemoteConfig.getInstance().apply { setDefaultsAsync(R.xml.remote_config_defaults) }

    private fun fetch(vararg values: Pair<String, String>) {
        remoteConfig.putFetchedValues(values.toMap())
        remoteConfig.fetchAndActivate()
        FlagManager.clearCache()
    }

    @After
    fun tearDown() {
        stopKoin()
        // Stopping Koin and clearing the flag context keep the selected site and the Koin graph
        // from carrying into the next test.
        FlagContextHolder.clearFlagContext()
    }

    @Test
    fun remoteConfigTurnsAFlagOffOnlyWithAFalseItHolds() {
        val flag = DevelopmentFlags.GOOGLEPAY
        // No remote value: the release default stands.
        assertTrue(flag.isEnabled())
        FlagManager.cacheFlagValues(setOf(flag.key))

        fetch(flag.key to "false")
        assertFalse(flag.isEnabled)
        // Of the three keys asked about, only the one cached before the fetch and then changed is
        // reported.
        assertEquals(setOf(flag.key), FlagManager.getChangedKeys(setOf(flag.key, DevelopmentFlags.WECHAT.key, "unknown_key")))

        // Not a boolean: back to the release default.
        fetch(flag.key to "maybe")
        assertTrue(flag.isEnabled())
    }

    @Test
    fun conditionFlagFollowsItsRulesForTheSelectedSite() {
        startKoin { androidContext(app) }
        with(GlobalPrefs) { app.savePref("siteId", "77") }
        fetch(DevelopmentFlags.MULTI_DECIMAL_CURRENCY.key to """{"rules":[{"siteIds":["77"]}]}""")
        assertTrue(DevelopmentFlags.MULTI_DECIMAL_CURRENCY.isEnabled())

        with(GlobalPrefs) { app.savePref("siteId", "78") }
        // Both the flag context and the flag cache are cleared, so the second check reads site 78
        // rather than a result kept from site 77.
        FlagContextHolder.clearFlagContext()
        FlagManager.clearCache()
        assertFalse(DevelopmentFlags.MULTI_DECIMAL_CURRENCY.isEnabled())
    }
}
