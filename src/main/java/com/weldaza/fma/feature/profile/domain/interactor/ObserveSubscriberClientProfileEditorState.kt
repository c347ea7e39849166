/*
 * Exposes the subscriber client profile editor's state to callers as a flow.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.feature.profile.domain.SubscriberClientProfileEditor
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import kotlinx.coroutines.flow.StateFlow

class ObserveSubscriberClientProfileEditorState(
    private val subscriberClientProfilePendingUpdateRepository: SubscriberClientProfileEditor
) : FlowUseCase<Unit, SubscriberClientProfileEditorState> {

    /**
     * The return type is narrowed from Flow to StateFlow, so callers can read the current editor
     * state without collecting. It returns the editor's state property directly.
     */
    override fun invoke(param: Unit?): StateFlow<SubscriberClientProfileEditorState> {
        return subscriberClientProfilePendingUpdateRepository.state
    }
}
