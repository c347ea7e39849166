/*
 * Against a StubServer, builds RemoteVisitsService with Retrofit at /api/ and a bearer token
 * issued by the store. It cancels a visit through UserVisitsRepositoryImpl and then reads the
 * server's store to check the visit's status and the class's booked list. AccomplishmentsApi is a
 * throwing proxy, so the cancellation must not call it.
 */
package com.weldaza.fma.core.data

import com.weldaza.fma.core.data.remote.service.AccomplishmentsApi
import com.weldaza.fma.core.data.remote.service.RemoteVisitsService
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer

/**
 * Cancelling a booked class visit (Sam's Power Yoga tomorrow, visit 7002) through the visit
 * repository, against the server stand-in: the class gets its spot back.
 */
@RunWith(RobolectricTestRunner::class)
class VisitCancelTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start(0)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun cancellingAVisitFreesItsSpot() = runBlocking {
        // The token is minted directly in the store for Sam's account, so no login request is
        // made.
        val token = server.store().issueToken(server.store().account(SAM), "openid")["access_token"].asString
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build()
        // trimEnd plus "/api/" gives exactly one slash whatever baseUrl ends with, and supplies
        // the trailing slash Retrofit requires.
        val visits = Retrofit.Builder().baseUrl(server.baseUrl().trimEnd('/') + "/api/").client(client)
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(RemoteVisitsService::class.java)
        val unusedApi = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccomplishmentsApi::class.java)) { _, m, _ ->
            throw UnsupportedOperationException(m.name)
        } as AccomplishmentsApi

        // Cancels visit 7002 at site 5720.
        UserVisitsRepositoryImpl(unusedApi, visits).removeVisit("5720", 7002)

        val visit = server.store().all("visits").single { it["id"].asString == "7002" }
        assertEquals("Cancelled", visit["status"].asString)
        val powerYoga = server.store().all("classes").single { it["id"].asString == "3003" }
        // After the cancellation only guest-1 is still booked into class 3003, so Sam's place was
        // released.
        assertEquals(listOf("guest-1"), powerYoga["booked"].asJsonArray.map { it.asString })
    }

    private companion object {
        /**
         * Id of an account in the server's store.
         */
        const val SAM = "4f6b2c1e-0000-4000-8000-000000001002"
    }
}
