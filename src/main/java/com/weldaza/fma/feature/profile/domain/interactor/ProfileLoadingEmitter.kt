package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.feature.profile.presentation.ProfileState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the initial loading state before any profile data is fetched.
 */
internal class ProfileLoadingEmitter {
    /** Pushes [ProfileState.LoadingState]. */
    suspend operator fun invoke(collector: FlowCollector<ProfileState>) {
        // This is the first state on the flow, so the UI shows loading until profile data or an
        // error arrives.
        collector.emit(ProfileState.LoadingState)
    }
}
