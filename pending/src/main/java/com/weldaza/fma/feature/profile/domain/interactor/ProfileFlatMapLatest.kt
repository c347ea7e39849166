package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.feature.profile.domain.User
import com.weldaza.fma.feature.profile.presentation.ProfileState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import app.params4.GetEditSubscriberClientProfileViewParam

/**
 * Maps the retrieved [User] to the corresponding [ProfileState] flow, including account settings
 * needed for the profile UI. Returns an empty state when no user is present.
 */
internal class ProfileFlatMapLatest(
    private val view: GetEditSubscriberClientProfileView,
    private val param: GetEditSubscriberClientProfileViewParam
) {
    /**
     * Emits a logged-in profile state when [user] is available; otherwise emits an empty state.
     */
    suspend operator fun invoke(
        collector: FlowCollector<ProfileState>,
        user: User?
    ) {
        val profileState = if (user != null) {
            // We have the subscriber data, now let's get other settings
            val accountSettingEntity = view.getAllowCreateSubscriberClientProfileSetting.invoke()
            // Both settings are fetched before the view is built. A failure in either propagates
            // instead of producing a partial logged-in state.
            val editProfileAllowAccountSettings =
                view.getGymSettings.fetchSettings().enableEditProfile
            view.loggedInProfileView(
                param = param,
                editProfileAllowAccountSettings = editProfileAllowAccountSettings,
                user = user,
                accountSettingEntity = accountSettingEntity
            )
        } else {
            // A null user produces a single EmptyState, not an error.
            flowOf(ProfileState.EmptyState)
        }
        // emitAll suspends until the chosen flow completes and forwards every state it produces.
        collector.emitAll(profileState)
    }
}
