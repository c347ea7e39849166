package com.weldaza.fma.feature.profile.domain.interactor

import app.params4.GetEditSubscriberClientProfileViewParam
import com.weldaza.fma.feature.profile.domain.User
import com.weldaza.fma.feature.profile.presentation.ProfileState
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold flow: each collect re-collects the upstream editor-state flow and maps every emitted state
 * to a ProfileState through InitialProfileCollector. Nothing is cached between collections.
 */
class InitialProfileFlow(
    private val flow: Flow<SubscriberClientProfileEditorState>,
    private val param: GetEditSubscriberClientProfileViewParam,
    private val formData: GetEditSubscriberClientProfileView.ProfileFormData,
    private val view: GetEditSubscriberClientProfileView,
    private val identity: User
) : Flow<ProfileState> {
    override suspend fun collect(collector: FlowCollector<ProfileState>) {
        flow.collect(
            InitialProfileCollector(
                collector,
                param,
                formData,
                view,
                identity
            )
        )
    }
}
