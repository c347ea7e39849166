/*
 * Caches locations as a list mirrored into a StateFlow. Each getCachedLocations call refetches the
 * selected location and resets the cache to it alone when it changes. setLocations replaces the
 * list. An empty list or clear falls back to the selected location. observeLocations triggers a
 * refresh on the main dispatcher and returns the flow at once.
 */
package com.weldaza.fma.feature.book.classes.domain.interactor.param

import app.datasource.LocationCache
import com.weldaza.fma.core.domain.WapLocationEntity
import com.weldaza.fma.core.domain.mapper.isSameLocation
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MultiLocationCache(
    private val getSelectedLocation: GetSelectedLocation,
) : LocationCache {

    private val scope = CoroutineScope(Dispatchers.Main)
    private var location: WapLocationEntity? = null

    private var locations: List<WapLocationEntity> = emptyList()
    private val locationsState = MutableStateFlow(locations)

    /**
     * Does nothing until a location has been fetched, so the list stays empty before the first
     * getCachedLocations call.
     */
    private fun publishCurrentLocation() {
        location?.let { updateLocationsState(listOf(it)) }
    }

    /**
     * The field and the flow are set together, so callers and observers see the same list.
     */
    private fun updateLocationsState(value: List<WapLocationEntity>) {
        locations = value
        locationsState.update { locations }
    }

    override suspend fun getCachedLocations(): List<WapLocationEntity> {
        val previous = location
        location = getSelectedLocation().firstOrNull()
        // The cache is reset only on the first fetch or a changed location, so a list given to
        // setLocations otherwise survives.
        if (previous == null || !previous.isSameLocation(location)) {
            publishCurrentLocation()
        }
        return locations
    }

    override fun setLocations(locations: List<WapLocationEntity>) {
        if (locations.isNotEmpty()) {
            updateLocationsState(locations)
        } else {
            publishCurrentLocation()
        }
    }

    override fun observeLocations(): Flow<List<WapLocationEntity>> {
        // Ensure the cache is initialized and up-to-date.
        scope.launch { getCachedLocations() }
        return locationsState
    }

    override fun clear() {
        // Reset the cached locations to the current location instead of clearing all.
        publishCurrentLocation()
    }
}
