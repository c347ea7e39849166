/*
 * Keeps the current location item in memory, and the item set most recently is the current one.
 * getCurrent reads the list directly, while observers get a StateFlow that starts at null. That
 * flow is updated by a coroutine on the main dispatcher, so it can briefly lag behind getCurrent
 * after a set.
 */
package com.weldaza.fma.feature.navigation.domain

import app.datasource.CurrentItemStore
import app.datasource.SyncItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class LocationContextCache : CurrentItemStore {
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * setCurrent prepends, so the latest item set is current; earlier items are kept but are no
     * longer current.
     */
    private var locations: List<SyncItem> = listOf()
    private val currentLocationState = MutableStateFlow<SyncItem?>(null)
    private val currentLocationFlow = currentLocationState.asStateFlow()

    private fun setLocations(value: List<SyncItem>) {
        locations = value
        publishState()
    }

    /**
     * Emission runs asynchronously on Main, so observers see the new head only once the main
     * thread runs it. StateFlow skips a value equal to the one it already holds.
     */
    private fun publishState(): Job = coroutineScope.launch {
        currentLocationState.emit(locations.firstOrNull())
    }

    override suspend fun getCurrent(): SyncItem? {
        return locations.firstOrNull()
    }

    override fun observeCurrent(): Flow<SyncItem?> {
        return currentLocationFlow
    }

    override fun setCurrent(item: SyncItem) {
        // The list grows by one entry on every call and is never trimmed.
        setLocations(listOf(item) + locations)
    }
}
