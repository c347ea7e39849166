package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.feature.profile.presentation.ProfileState
import kotlinx.coroutines.flow.FlowCollector
import app.params4.GetEditSubscriberClientProfileViewParam

/**
 * Handles errors emitted while building or collecting the profile UI flow.
 */
internal class ProfileCatchHandler(
    private val param: GetEditSubscriberClientProfileViewParam
) {
    /**
     * Emits an [ProfileState.ErrorState] using the configured no-network copy when the
     * failure reason indicates connectivity issues; otherwise a generic error state is
     * shown.
     */
    suspend operator fun invoke(
        collector: FlowCollector<ProfileState>,
        throwable: Throwable
    ) {
        // Only a NoNetworkException gets the configured connectivity header and sub-header. Every
        // other throwable falls through to the generic message.
        val state = if (throwable is NoNetworkException) {
            ProfileState.ErrorState(
                throwable = throwable,
                message = param.noNetworkErrorHeader,
                messageSubHeader = param.noNetworkErrorSubHeader
            )
        } else {
            // Generic errors carry an empty sub-header rather than null.
            ProfileState.ErrorState(
                throwable = throwable,
                message = param.genericErrorMessage,
                messageSubHeader = ""
            )
        }
        collector.emit(state)
    }
}
