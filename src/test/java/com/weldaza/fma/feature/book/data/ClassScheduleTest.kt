/*
 * Asks the class repository for a seven-day window of classes, with and without a program filter,
 * against a fresh StubServer reached through a Retrofit client on its "/connect/" path. setUp
 * starts the server before building the client because the base URL comes from it, and tearDown
 * stops it after each test. Collaborators the schedule path must not touch are JDK proxies that
 * throw on any call, so reaching one fails the test with the called method's name.
 */
package com.weldaza.fma.feature.book.data

import app.datasource.ClassInstanceRepository
import app.domain.messages.ImportResult
import com.google.gson.Gson
import com.weldaza.fma.core.data.DalroNoClientProvider
import com.weldaza.fma.core.domain.GuestBookingEntity
import connectapi.ConnectClassApi
import java.lang.reflect.Proxy
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer

/**
 * Browsing the schedule of the Book tab: a week of classes at Sunrise Yoga's location 1 through
 * the class repository, against the server stand-in, for Jane.
 */
@RunWith(RobolectricTestRunner::class)
class ClassScheduleTest {
    private lateinit var server: StubServer
    private lateinit var repository: ClassRepositoryImpl
    private val jane = "4f6b2c1e-0000-4000-8000-000000001001"
    private val today = LocalDate.now()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        // trimEnd('/') before appending "/connect/" leaves exactly one slash between host and
        // path, and the base URL ends in '/', which Retrofit requires of a base URL.
        val api = Retrofit.Builder().baseUrl(server.baseUrl().trimEnd('/') + "/connect/")
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(ConnectClassApi::class.java)
        // noGuestBookings is declared further down but is already set here, since property
        // initializers run when the test instance is built, before @Before.
        repository = ClassRepositoryImpl(DalroNoClientProvider(unused()), api, Gson(), noGuestBookings, unused())
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** Jane has booked no guests (the schedule looks there for each class she has not booked). */
    private val noGuestBookings = object : ClassInstanceRepository {
        override suspend fun getClassInstances(classInstanceId: Long, siteId: Int, locationId: Int) = emptyList<GuestBookingEntity>()
        override suspend fun getAllClassInstances() = emptyList<GuestBookingEntity>()
    }

    /** The collaborators the schedule does not reach. */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
            throw UnsupportedOperationException(m.name)
        } as T

    /**
     * Covers today through today plus 6, seven days inclusive, for the same site and location each
     * time; the toString of the result is the assertion message, so a wrong result type shows what
     * came back.
     */
    private fun week(programIds: List<Int>?): ImportResult.ClassesResult {
        val result = runBlocking {
            repository.getClasses("5720", 1, jane, programIds, today.toString(), today.plusDays(6).toString(), false)
        }
        assertTrue(result.toString(), result is ImportResult.ClassesResult)
        return result as ImportResult.ClassesResult
    }

    @Test
    fun theWeekListsTheLocationsClassesAndAProgramFilterKeepsItsOwn() {
        val all = week(null).classEntityList
        assertEquals(
            listOf("Vinyasa Flow", "Sunrise Flow", "Power Yoga", "Handstand Workshop", "Vinyasa Flow"),
            all.sortedBy { it.dateTime.date }.map { it.name },
        )
        // The range is closed, so classes on the sixth day after today count as inside.
        assertTrue(all.all { it.dateTime.date in today..today.plusDays(6) })

        // Program id 2 narrows the same week to one class.
        assertEquals(listOf("Handstand Workshop"), week(listOf(2)).classEntityList.map { it.name })
    }
}
