package com.weldaza.fma.feature.profile.domain.interactor

import app.params4.GetEditSubscriberClientProfileViewParam
import com.weldaza.fma.feature.profile.domain.User
import com.weldaza.fma.feature.profile.presentation.ProfileState
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MergedProfileFlow(
    private val flow: Flow<SubscriberClientProfileEditorState>,
    private val param: GetEditSubscriberClientProfileViewParam,
    private val formData: GetEditSubscriberClientProfileView.ProfileFormData,
    private val view: GetEditSubscriberClientProfileView,
    private val identity: User
) : Flow<ProfileState> {
    /**
     * Each collect starts a fresh collection of the upstream flow. Every editor state is mapped to
     * a ProfileState, with state options recomputed for the selected country.
     */
    override suspend fun collect(collector: FlowCollector<ProfileState>) {
        flow.collect(
            MergedProfileCollector(
                collector,
                param,
                formData,
                view,
                identity
            )
        )
    }
}
