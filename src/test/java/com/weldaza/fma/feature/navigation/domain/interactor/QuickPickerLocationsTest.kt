/*
 * Builds GetQuickPickerLocations from real use cases over in-memory repositories and checks the
 * order it returns for four studios. The favourite is set through UpdateLocationFavoriteStatus on
 * the same favorites object the picker later reads, so the picker must take it from that
 * repository. The gym repository answers only the location list request.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import androidx.preference.PreferenceManager
import app.core.usecase.UnitIntegerUseCase
import app.datasource.ClientProfileParam
import app.datasource.FavoriteLocationIdRepository
import app.datasource.GymRepository
import app.prefs.LongPreference
import com.weldaza.fma.core.domain.WapLocationEntity
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import params.LocationQuery
import requestparams.LocationFavoriteParam

/**
 * Switching studio from the quick picker: the selected studio leads, a studio marked as a
 * favourite (through the app's favourite toggle) comes next, then the rest nearest first.
 */
@RunWith(RobolectricTestRunner::class)
class QuickPickerLocationsTest {

    /**
     * Builds a JDK dynamic proxy of interface T whose every method throws
     * UnsupportedOperationException carrying the method's name, so any call the test did not plan
     * for fails and names the method.
     */
    private inline fun <reified T> unreached(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        } as T

    private fun studio(id: Long, name: String, latitude: Double) =
        WapLocationEntity(id, name, "US", "Austin", "TX", "", 5720, id, latitude, -97.7, false)

    /**
     * The studios are listed in an order unlike the expected one, so the result order comes from
     * the picker. All share longitude -97.7, so only latitude separates them: 102 (30.4) is
     * expected before 201 (31.5).
     */
    private val studios = listOf(
        studio(201, "Harbor Pilates", 31.5),
        studio(102, "Sunrise North", 30.4),
        studio(101, "Sunrise Yoga", 30.2),
        studio(103, "Sunrise Lakeway", 32.0),
    )

    /**
     * Delegating to unreached() leaves getLocationListSuspend as the only method that works.
     */
    private val gyms = object : GymRepository by unreached() {
        override suspend fun getLocationListSuspend(params: LocationQuery, source: ClientProfileParam?) = studios
    }

    private val favorites = object : FavoriteLocationIdRepository {
        // The save, read and delete overrides all share this list. Saving appends without dropping
        // duplicates, and delete removes one matching id; this.ids is needed in save because the
        // parameter shadows the list.
        val ids = mutableListOf<Long>()
        override suspend fun saveFavoriteLocationIds(ids: List<Long>) { this.ids += ids }
        override suspend fun getFavoriteLocationIdsSuspend(): List<Long> = ids
        override suspend fun deleteFavoriteLocationId(id: Long) { ids -= id }
    }

    @Test
    fun theSelectedStudioLeadsThenFavouritesThenTheNearest() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val gymId = GetSelectedGymId(
            LongPreference(PreferenceManager.getDefaultSharedPreferences(context), "gym_id_key").apply { setElapsedMillis(101) }
        )
        val ownerId = object : UnitIntegerUseCase {
            override fun invoke(param: Unit?) = 32631
        }
        UpdateLocationFavoriteStatus(favorites, com.weldaza.fma.core.functional.DispatcherProvider())
            .invoke(LocationFavoriteParam(103, true))
        val picker = GetQuickPickerLocations(GetSelectedLocation(ownerId, gyms, gymId), GetLocationList(ownerId, gyms), favorites, context)

        val shown = picker.asSuspending()

        assertEquals(101L, shown.selectedLocation.id)
        // 101 leads as the selected studio, and 103 follows as the favourite although it has the
        // highest latitude; 102 and 201 come after.
        assertEquals(listOf(101L, 103L, 102L, 201L), shown.wapLocations.map { it.id })
        // Every entity is created with isFavorite false, so the true for 103 comes from the
        // favourites repository.
        assertEquals(listOf(false, true, false, false), shown.wapLocations.map { it.isFavorite })
    }
}
