/*
 * Switches to the currently stored item as a cold flow: it reports Started, refreshes the item,
 * hands the result to selectGym and reports Finished.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import app.datasource.CurrentItemStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SwitchToSelectedLocation(
    private val selectGym: SelectGym,
    private val locationContext: CurrentItemStore,
) : NavigationStateProvider {

    override fun invoke(): Flow<NavigationStateProvider.LocationState> =
        flow {
            // With no current item the flow completes without emitting; if refresh or selectGym
            // throws, Finished is never emitted and the error reaches the collector.
            locationContext.getCurrent()?.let { location ->
                val displayName = location.id
                emit(NavigationStateProvider.LocationState.Started(locationName = displayName))
                val session = location.refresh()

                val result = selectGym(session)

                emit(NavigationStateProvider.LocationState.Finished(locationName = displayName, clientState = result))
            }
        }
}
