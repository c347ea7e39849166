package com.weldaza.fma.feature.notifications.data

import app.notifications.LoadState
import app.notifications.NotificationResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import registration.RecipientAddress
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer

/**
 * Push registration, which the notification settings rest on: the device registered for a studio
 * gets a mobile user id from the push service, and unregistering it removes it there.
 */
@RunWith(RobolectricTestRunner::class)
class PushNotificationRepositoryImplTest {

    private val server = StubServer.start(0)

    private val repository = PushNotificationRepositoryImpl(
        Retrofit.Builder().baseUrl(server.baseUrl()).addConverterFactory(GsonConverterFactory.create()).build()
            .create(PushNotificationApi::class.java),
        RuntimeEnvironment.getApplication(),
    )

    @After
    fun tearDown() = server.stop()

    @Test
    fun registeredDeviceIsKnownToTheServerUntilUnregistered() = runBlocking {
        val result = repository.registerUser(RecipientAddress.WapRecipientAddress(1, 7), "device-token", null)

        val mobileUserId = (result as NotificationResult.Success).mobileUserId!!
        assertEquals(1, server.store().all("mobileUsers").size)
        assertEquals(LoadState.Empty, repository.unregisterUser(mobileUserId))
        assertTrue(server.store().all("mobileUsers").isEmpty())
        // A second unregistration finds nothing to remove.
        assertTrue(repository.unregisterUser(mobileUserId) is LoadState.Failed)
    }
}
