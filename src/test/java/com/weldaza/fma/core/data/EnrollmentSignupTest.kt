/*
 * Builds EnrollmentRepositoryImpl for a given user against a StubServer. An OkHttp interceptor
 * attaches a token issued by the server's store, Retrofit services point at the server's /connect/
 * path, and collaborators that sign-up does not call are proxies that throw. Tests call
 * bookEnrollment and then read the classes' booked lists straight from the server's store.
 */
package com.weldaza.fma.core.data

import com.weldaza.fma.core.data.cache.EnrollmentScheduleCache
import com.weldaza.fma.core.domain.UiState
import com.weldaza.fma.core.domain.interactor.GetStandardId
import com.weldaza.fma.core.domain.interactor.GetStandardIdData
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import connect.ConnectUserService
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import service.ConnectEnrollmentService
import stubs.server.StubServer

/**
 * Signing up for an enrollment (Vinyasa Flow, class schedule 301 of Sunrise Yoga) through the
 * enrollment repository, against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class EnrollmentSignupTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start(0)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** The collaborators the sign-up does not reach. */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
            throw UnsupportedOperationException(m.name)
        } as T

    /** The repository as the signed-in [identityUserId] uses it. */
    private fun repositoryFor(identityUserId: String): EnrollmentRepositoryImpl {
        // The token is minted directly in the store for the account, so no login request is made.
        val token = server.store().issueToken(server.store().account(identityUserId), "openid")["access_token"].asString
        // Adds the bearer header to every request the services send.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build()
        // trimEnd leaves exactly one slash before connect whatever baseUrl ends with, and the
        // trailing slash is required by Retrofit.
        val retrofit = Retrofit.Builder().baseUrl(server.baseUrl().trimEnd('/') + "/connect/").client(client)
            .addConverterFactory(GsonConverterFactory.create()).build()
        return EnrollmentRepositoryImpl(
            retrofit.create(ConnectEnrollmentService::class.java),
            retrofit.create(ConnectUserService::class.java),
            EnrollmentScheduleCache(),
            GetStandardId(unused(), GetSelectedLocation(unused(), unused(), GetSelectedGymId(unused()))),
            DalroNoClientProvider(unused()),
            GetStandardIdData(unused()),
        )
    }

    /**
     * single throws if the class id is missing from the store or appears twice.
     */
    private fun bookedInto(classId: String) =
        server.store().all("classes").single { it["id"].asString == classId }["booked"].asJsonArray.map { it.asString }

    @Test
    fun signingUpBooksTheComingSessionsWithAPass() = runBlocking {
        // Jane has a pass, so the booking completes and returns Idle.
        val state = repositoryFor(JANE).bookEnrollment("301", JANE, "5720")

        assertEquals(UiState.Idle, state)
        // The coming session (in four days) is booked; the past one is left as it was.
        assertTrue(JANE in bookedInto("3006"))
        // The exact-list check also proves that Jane was added once and not twice.
        assertEquals(listOf(JANE), bookedInto("3008"))
    }

    @Test
    fun signingUpWithoutAPassAsksForPayment() = runBlocking {
        // Sam has no pass: bookEnrollment returns Empty and class 3006 gets no booking for him.
        assertEquals(UiState.Empty, repositoryFor(SAM).bookEnrollment("301", SAM, "5720"))
        assertTrue(SAM !in bookedInto("3006"))
    }

    private companion object {
        /**
         * Account ids from the server's store, used both to issue the token and as the user
         * argument to bookEnrollment.
         */
        const val JANE = "4f6b2c1e-0000-4000-8000-000000001001"
        const val SAM = "4f6b2c1e-0000-4000-8000-000000001002"
    }
}
