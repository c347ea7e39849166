/*
 * Checks that a token saved through SharedPreferencesTokenStorage is read back by a fresh instance
 * over the same preferences file, both directly and as the first value of its flow. It also checks
 * that setting null removes the token for later instances.
 */
package com.weldaza.fma.core.feature.auth.data.cache.service

import android.content.Context
import org.robolectric.RuntimeEnvironment
import auth.token.GsonTokenSerializer
import com.galrelor.android.auth.okhttp.domain.model.AccessToken
import com.google.gson.Gson
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SharedPreferencesTokenStorageTest {

    private val preferences = RuntimeEnvironment.getApplication()
        .getSharedPreferences("tokens", Context.MODE_PRIVATE)

    /**
     * Each call builds a new storage object on the same "tokens" file and "user_token" key, so a
     * second call acts like the app after a restart.
     */
    private fun storage() = SharedPreferencesTokenStorage(preferences, GsonTokenSerializer(Gson()), "user_token")

    @Test
    fun signedInTokenSurvivesARestartAndSignOutClearsIt() = runBlocking {
        val token = AccessToken("access", 3600, "refresh", "openid", "Bearer", authTime = 1_700_000_000L)
        storage().setToken(token)

        val restarted = storage()
        assertEquals(token, restarted.getToken())
        assertEquals(token, restarted.accessTokenFlow.first())

        restarted.setToken(null)
        assertNull(storage().getToken())
    }
}
