/*
 * Drives GetNotificationSettings and StoreNotificationSettings from the ReleaseApplication's Koin
 * graph for gym 101. setUp starts a StubServer, points EndpointStore at it, reports the device
 * online, and stores an anonymous token and a device token. Each save then runs off the main
 * thread through offMain. The test checks both the settings read back and the mobileUsers records
 * on the server.
 */
package com.weldaza.fma.feature.notifications.presentation

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.notifications.ui.ScreenState
import com.galrelor.connect.utils.EndpointStore
import com.weldaza.fma.ReleaseApplication
import com.weldaza.fma.core.feature.auth.data.cache.service.AccessTokenStorage
import com.weldaza.fma.feature.authentication.domain.interactor.GetAnonymousToken
import com.weldaza.fma.feature.notifications.domain.interactors.model.NotificationType
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.GetNotificationSettings
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.StoreNotificationSettings
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.StoreNotificationSettingsParam
import com.weldaza.fma.util.GlobalKeyPair
import com.weldaza.fma.util.GlobalPrefWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import analytics.CyvaLinAnalytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.StubServer

/**
 * Notification settings of a studio (gym 101) through the app's own Koin graph, against the server
 * stand-in: the promotions toggle registers the device with the push service and is kept.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ReleaseApplication::class)
class NotificationSettingsTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start(0)
        EndpointStore.setBaseUrl(server.baseUrl().trimEnd('/'))
        // The device is online.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // The connectivity shadow gets internet-over-Wi-Fi capabilities for the active network, so
        // connectivity checks see a connected device.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        })
        // A guest holds the anonymous token the app fetched as it started.
        offMain { getKoin().get<AccessTokenStorage>(named("bma.anonymous.storage")).setToken(getKoin().get<GetAnonymousToken>()(Unit)) }
        // The push token Firebase handed the app earlier.
        getKoin().get<GlobalPrefWriter>()(GlobalKeyPair("deviceToken", "device-1"))
    }

    @After
    fun tearDown() {
        // Stops the Koin instance this test's application started, so the next test's application
        // can start it again.
        stopKoin()
        // The next test's app initializes the analytics SDK again (once per process in the app).
        CyvaLinAnalytics::class.java.getDeclaredField("observability").apply { isAccessible = true }.set(null, null)
        // Cleared so a later test does not keep this test's server URL.
        EndpointStore.setBaseUrl(null)
        server.stop()
    }

    /**
     * Because this is a getter, each read fetches the stored settings again and converts them with
     * the application context. runBlocking holds the calling thread until the read finishes.
     */
    private val settings get() = runBlocking {
        getKoin().get<GetNotificationSettings>()(GYM).toNotificationSettings(RuntimeEnvironment.getApplication())
    }

    /** Runs [block] off the main thread, as the app does, while the main looper runs what it posts. */
    private fun <T> offMain(block: suspend () -> T): T {
        val work = GlobalScope.async(Dispatchers.IO) { block() }
        // Polls every 10 ms, running the main looper's queued tasks each time, so work the block
        // posts to the main thread can complete; await then returns the value or rethrows the
        // block's exception.
        while (!work.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return runBlocking { work.await() }
    }

    private fun save(promotions: Boolean): ScreenState {
        // onEach changes the fetched items in place and returns the same list, so every other
        // setting is saved as read and only promotions take the new value.
        val changed = settings.onEach { if (it.type == NotificationType.PROMOTIONS_NEWS) it.isChecked = promotions }
        return offMain { getKoin().get<StoreNotificationSettings>()(StoreNotificationSettingsParam(GYM, changed)) }
    }

    /**
     * single fails unless exactly one promotions entry exists.
     */
    private fun promotionsOn() = settings.single { it.type == NotificationType.PROMOTIONS_NEWS }.isChecked

    @Test
    fun turningPromotionsOnIsKeptAndRegistersTheDeviceUntilTurnedOff() {
        assertEquals(ScreenState.Idle, save(promotions = true))
        assertTrue(promotionsOn())
        // Exactly one mobileUsers record exists, and its stored request carries the deviceToken
        // that setUp wrote.
        assertEquals("device-1", server.store().all("mobileUsers").single()["request"].asJsonObject["deviceToken"].asString)

        assertEquals(ScreenState.Idle, save(promotions = false))
        assertFalse(promotionsOn())
        // Turning promotions off removes that record from the server.
        assertTrue(server.store().all("mobileUsers").isEmpty())
    }

    private companion object {
        const val GYM = 101L
    }
}
