package com.weldaza.fma.feature.staff

import android.os.Looper
import androidx.room.Room
import com.weldaza.fma.core.data.StaffRepositoryImpl
import com.weldaza.fma.core.data.cache.BmaDatabase
import com.weldaza.fma.core.data.remote.service.AppointmentServiceApi
import com.weldaza.fma.core.data.remote.service.StaffApi
import com.weldaza.fma.feature.staff.domain.interactor.GetStaff
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer
import staffapi.StaffApi as RestStaffApi

/** Viewing a staff profile (Leo Garcia, staff 12 of Sunrise Yoga) against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class StaffProfileTest {
    private lateinit var server: StubServer
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BmaDatabase::class.java)
        .allowMainThreadQueries().build()
    private lateinit var viewModel: StaffDetailViewModel

    @Before
    fun setUp() {
        server = StubServer.start(0)
        val retrofit = { base: String ->
            Retrofit.Builder().baseUrl(server.baseUrl().trimEnd('/') + base)
                .addConverterFactory(GsonConverterFactory.create()).build()
        }
        val repository = StaffRepositoryImpl(
            retrofit("/api/").create(RestStaffApi::class.java),
            retrofit("/connect/").create(StaffApi::class.java),
            retrofit("/connect/").create(AppointmentServiceApi::class.java),
            database.staffDao(),
        )
        viewModel = StaffDetailViewModel(GetStaff(repository))
    }

    @After
    fun tearDown() {
        database.close()
        server.stop()
    }

    private fun idleMainUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun openingAStaffMemberShowsTheirNameAndBio() {
        viewModel.staffName.observeForever {}
        viewModel.bio.observeForever {}
        viewModel.loadStaff(12, "5720")
        idleMainUntil { viewModel.staffName.value != null && viewModel.loadingState.value == false }

        assertEquals("Leo Garcia", viewModel.staffName.value)
        assertEquals("Power yoga and massage therapist.", viewModel.bio.value.toString().trim())
        assertEquals(false, viewModel.hasError.value)
    }

    @Test
    fun aStaffIdTheSiteDoesNotHaveShowsTheLoadingError() {
        viewModel.hasError.observeForever {}
        viewModel.loadStaff(99, "5720")
        idleMainUntil { viewModel.hasError.value == true }
        assertTrue(viewModel.hasError.value == true)
        assertEquals(null, viewModel.staffState.value)
    }
}
