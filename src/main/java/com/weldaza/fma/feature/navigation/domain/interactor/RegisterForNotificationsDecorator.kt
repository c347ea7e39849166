/*
 * Passes through the wrapped provider's location states unchanged and runs the device notification
 * registration check whenever a Finished state goes by. Because onEach is lazy, the check runs
 * only while the returned flow is collected.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import androidx.compose.runtime.internal.StabilityInferred
import com.weldaza.fma.feature.navigation.domain.interactor.NavigationStateProvider.LocationState
import com.weldaza.fma.feature.notifications.domain.interactors.CheckAndRestoreRegisterDeviceStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

@StabilityInferred(parameters = 0)
class RegisterForNotificationsDecorator(
    private val locationSwitcher: NavigationStateProvider,
    private val checkAndRestoreRegisterDeviceStatus: CheckAndRestoreRegisterDeviceStatus
) : NavigationStateProvider {

    override operator fun invoke(): Flow<LocationState> {
        return locationSwitcher().onEach {
            if (it is LocationState.Finished) {
                // Inside onEach, so the Finished state reaches collectors only after this call
                // returns.
                checkAndRestoreRegisterDeviceStatus()
            }
        }
    }
}
