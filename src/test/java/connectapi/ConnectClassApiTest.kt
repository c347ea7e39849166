/*
 * Exercises ConnectClassApi through Retrofit against a StubServer started afresh for each test, so
 * bookings never carry from one test into another. setUp first gets an access token with a
 * password grant over plain OkHttp. It then builds a client whose interceptor sends that token as
 * a Bearer header on every call. Each test reads a class's state through schedule() before and
 * after its booking calls.
 */
package connectapi

import com.galrelor.domain.apiModels.ClassTypeResponse
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import request.BookClassRequest
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer
import java.time.LocalDate

/**
 * Book, waitlist and cancel a class through the app's Connect class API against the server
 * stand-in, signed in as Jane (a class pack with sessions left); the class's registered count follows.
 * Runs under Robolectric like the other tests: OkHttp looks at android.os.Build, which only
 * initialises there.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectClassApiTest {
    private lateinit var server: StubServer
    private lateinit var api: ConnectClassApi
    /**
     * Passed with site 5720 to every API call below.
     */
    private val jane = "4f6b2c1e-0000-4000-8000-000000001001"

    @Before
    fun setUp() {
        server = StubServer.start(0)
        val base = server.baseUrl().trimEnd('/')
        // use closes the response once its body is read; the token is the access_token field of
        // the JSON reply.
        val token = OkHttpClient().newCall(
            Request.Builder().url("$base/identity/connect/token").post(
                FormBody.Builder().add("grant_type", "password")
                    .add("username", "jane@example.com").add("password", "Passw0rd!").build()
            ).build()
        ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject["access_token"].asString }
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build()
        // Retrofit needs a base URL ending in '/', hence the trimmed base followed by "/connect/".
        api = Retrofit.Builder().baseUrl("$base/connect/").client(client)
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(ConnectClassApi::class.java)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Lists seven days of classes from today and picks the one with the given id; first throws if
     * the class isn't in that window.
     */
    private fun schedule(classId: Long): ClassTypeResponse = runBlocking {
        val today = LocalDate.now()
        val response = api.getClasses("5720", "1", jane, 1000, null, today.toString(), today.plusDays(6).toString(), false)
        response.body()!!.first { it.id == classId }
    }

    @Test
    fun bookingTakesASpotAndCancellingGivesItBack() = runBlocking {
        assertEquals(0, schedule(3006).numberRegistered)

        api.bookClass("5720", jane, BookClassRequest(3006))
        val booked = schedule(3006)
        assertEquals(1, booked.numberRegistered)
        assertEquals(2, booked.status?.id)

        // The cancel call takes the visit id from the schedule entry read after booking.
        api.cancelClass("5720", jane, booked.visits!!.first().siteVisitId.toString())
        assertEquals(0, schedule(3006).numberRegistered)
    }

    @Test
    fun aFullClassRefusesABookingAndOffersItsWaitlist() = runBlocking {
        assertEquals(6, schedule(3003).status?.id)
        // fail() throws an AssertionError, which the HttpException catch lets through, so a
        // booking the server accepts fails the test.
        try {
            api.bookClass("5720", jane, BookClassRequest(3003))
            fail("a full class took a booking")
        } catch (e: HttpException) {
            assertEquals(409, e.code())
        }

        api.bookWaitlist("5720", jane, BookClassRequest(3003))
        val waitlisted = schedule(3003)
        assertEquals(13, waitlisted.status?.id)
        assertNotNull(waitlisted.waitlistID)

        api.cancelWaitlist("5720", jane, waitlisted.waitlistID.toString())
        assertEquals(6, schedule(3003).status?.id)
    }
}
