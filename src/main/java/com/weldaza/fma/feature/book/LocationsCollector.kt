/*
 * Collects the fragment's locations flow, passing every emission to a new ItemsCollector.
 */
package com.weldaza.fma.feature.book

internal class LocationsCollector(private val fragment: BookFragment) {
    suspend fun collect() {
        val locations = fragment.multiLocationSelectorViewModel.locations
        locations.collect(ItemsCollector(fragment))
    }
}
