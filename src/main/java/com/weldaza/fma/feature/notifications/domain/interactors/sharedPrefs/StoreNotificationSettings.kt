/*
 * Persists the toggles chosen on the settings screen and syncs them with remote registration. The
 * two booking toggles are written to the gym's preferences file before registerUser is called, and
 * their previous values are written back if that call returns Failed. Separately, the promotions
 * toggle decides whether the device is registered or unregistered. The result is Failed if either
 * remote step failed, otherwise Idle; Loading is never returned.
 */
package com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs

import android.content.Context
import android.content.SharedPreferences
import app.notifications.ui.ScreenState
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.notifications.domain.interactors.RegisterDevice
import com.weldaza.fma.feature.notifications.domain.interactors.RegisterUser
import com.weldaza.fma.feature.notifications.domain.interactors.UnregisterDevice
import com.weldaza.fma.feature.notifications.domain.interactors.model.NotificationType

class StoreNotificationSettings(
    private val getMpnsSharedPrefName: GetMpnsSharedPrefName,
    private val registerUser: RegisterUser,
    private val registerDevice: RegisterDevice,
    private val unRegisterDevice: UnregisterDevice,
    private val context: Context
) : SuspendUseCase<StoreNotificationSettingsParam, ScreenState> {

    override suspend operator fun invoke(param: StoreNotificationSettingsParam?): ScreenState {
        if (param == null) throw IllegalArgumentException("Missing param")
        // Stays Loading when no booking setting is present or no preference name is found, and the
        // final check treats that as success.
        var userState: ScreenState = ScreenState.Loading
        val settings = param.list
        val createdSetting = settings.firstOrNull { it.type == NotificationType.SCHEDULING_BOOKING_CREATED }
        val canceledSetting = settings.firstOrNull { it.type == NotificationType.SCHEDULING_BOOKING_CANCELED }
        // This block runs if either setting is present, and a missing one is then written as false
        // rather than left unchanged.
        if (createdSetting != null || canceledSetting != null) {
            // A null name skips both the writes and registerUser.
            getMpnsSharedPrefName(param.gymId)?.let { prefName ->
                val preferences: SharedPreferences =
                    context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                //save current checks
                val bookingCreated =
                    preferences.getBoolean(NotificationType.SCHEDULING_BOOKING_CREATED.id, false)
                // Unsaved values are snapshot as false, so a rollback writes false even though
                // GetSubscribedTopics treats an absent key as true.
                val bookingCancelled = preferences.getBoolean(
                    NotificationType.SCHEDULING_BOOKING_CANCELED.id, false
                )

                //written required check state onto phone
                preferences.edit()
                    .putBoolean(
                        NotificationType.SCHEDULING_BOOKING_CREATED.id,
                        createdSetting?.isChecked ?: false
                    )
                    .apply()
                // Each apply updates the in-memory preferences at once and writes to disk
                // asynchronously, so both new values are visible to later reads.
                preferences.edit()
                    .putBoolean(
                        NotificationType.SCHEDULING_BOOKING_CANCELED.id,
                        canceledSetting?.isChecked ?: false
                    )
                    .apply()
                // Called only after both writes, so the stored toggles already hold the new values
                // when registration runs.
                userState = registerUser(param.gymId)
                //revert changes if required
                if (userState is ScreenState.Failed) {
                    // Rollback restores both toggles, even if only one of them was in the param.
                    preferences.edit()
                        .putBoolean(
                            NotificationType.SCHEDULING_BOOKING_CREATED.id,
                            bookingCreated
                        )
                        .apply()
                    preferences.edit()
                        .putBoolean(
                            NotificationType.SCHEDULING_BOOKING_CANCELED.id,
                            bookingCancelled
                        )
                        .apply()
                }
            }
        }
        val promotionsSetting = settings.firstOrNull { it.type == NotificationType.PROMOTIONS_NEWS }
        // An absent or unchecked promotions setting unregisters the device, and only an explicit
        // true registers it; this runs even when registerUser failed.
        val registrationState: ScreenState =
            if (promotionsSetting?.isChecked != true) {
                unRegisterDevice(param.gymId)
            } else registerDevice(param.gymId)
        // For example, a failed registerUser with a successful registerDevice still returns
        // Failed, although the device call has already been made.
        return if (userState is ScreenState.Failed || registrationState is ScreenState.Failed) ScreenState.Failed()
        else
            ScreenState.Idle
    }
}
