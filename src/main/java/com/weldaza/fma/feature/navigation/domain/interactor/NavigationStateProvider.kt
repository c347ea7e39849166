/*
 * Declares a provider whose invocation yields a flow of location states, each giving a location
 * name and an optional client auth state.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import app.clientstate.ClientAuthState
import kotlinx.coroutines.flow.Flow

interface NavigationStateProvider {

    sealed interface LocationState{
        val locationName: String
        val clientState: ClientAuthState?

        data class Started(override val locationName: String, override val clientState: ClientAuthState? = null): LocationState
        data class Finished(override val locationName: String, override val clientState: ClientAuthState?): LocationState
    }
    operator fun invoke(): Flow<LocationState>
}
