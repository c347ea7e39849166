package com.weldaza.fma.core.data

import app.datasource.FetchPolicy
import app.datasource.GeoRepository
import com.galrelor.connect.utils.EndpointStore
import com.weldaza.fma.ReleaseApplication
import com.weldaza.fma.stopReleaseApp
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import params.CountriesParam
import stubs.server.StubServer

/**
 * The country list as the app's Koin graph joins it (Retrofit service, the app's Room database),
 * against stubs/server: with no policy an empty cache is filled from the network and then read
 * from the database; a refresh goes to the network.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ReleaseApplication::class)
class WorldRegionsRepositoryImplTest {

    companion object {
        private lateinit var server: StubServer

        /** Before the app starts, so the base URLs its Koin graph resolves point at the stand-in. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer.start(0)
            EndpointStore.setBaseUrl(server.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            EndpointStore.setBaseUrl(null)
            server.stop()
        }
    }

    @After
    fun tearDown() = stopReleaseApp()

    /** Off the main thread, as the app calls it: a guest's first call fetches a token through the forced logout, which needs the main looper. */
    @Test
    fun noPolicyReadsTheCacheOnceFilledAndRefreshReadsTheNetwork() {
        val run = GlobalScope.async(Dispatchers.IO) { readAndRefresh() }
        while (!run.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        runBlocking { run.await() }
    }

    private suspend fun readAndRefresh() {
        val repository = GlobalContext.get().get<GeoRepository>()
        assertTrue(repository.getCountriesSuspend(CountriesParam(), FetchPolicy.CacheOnly).isEmpty())

        val fetched = repository.getCountriesSuspend(CountriesParam(), null)
        server.store().all("countries").first { it["code"].asString == "CA" }.apply {
            addProperty("name", "Kanada")
            addProperty("Name", "Kanada")
        }

        assertEquals(listOf("Canada", "United States"), fetched.map { it.name })
        assertEquals(fetched, repository.getCountriesSuspend(CountriesParam(), null))
        assertEquals(
            listOf("Kanada", "United States"),
            repository.getCountriesSuspend(CountriesParam(), FetchPolicy.Refresh()).map { it.name },
        )
    }
}
