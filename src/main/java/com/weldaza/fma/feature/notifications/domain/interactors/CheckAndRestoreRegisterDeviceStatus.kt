/*
 * Decides, from network availability and the stored mobile user id, whether to register or
 * unregister the device again. It first gets the shared-preference name and then reads the id
 * state stored under it.
 */
package com.weldaza.fma.feature.notifications.domain.interactors

import android.content.Context
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.GetMobileUserId
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.GetWapSharedPrefName
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.MobileUserIdState
import com.weldaza.fma.util.NetworkUtils

class CheckAndRestoreRegisterDeviceStatus(
    private val context: Context,
    private val registerDevice: RegisterDevice,
    private val unregisterDevice: UnregisterDevice,
    private val getWapSharedPrefName: GetWapSharedPrefName,
    private val getMobileUserId: GetMobileUserId
) : UseCase<Unit, Unit> {

    override suspend fun invoke(param: Unit?) {
        val hasInternetConnection = NetworkUtils.isNetworkAvailable(context)
        val sharedPrefName = getWapSharedPrefName()
        val mobileUserIdState = getMobileUserId(sharedPrefName)

        when (mobileUserIdState) {
            is MobileUserIdState.Available -> {
                // When an id is stored, a live connection leads to registering again and no
                // connection leads to unregistering.
                if (hasInternetConnection) {
                    registerDevice()
                } else {
                    unregisterDevice()
                }
            }

            is MobileUserIdState.Unavailable -> {
                // Without a stored id, registration is tried only when online. The Unknown state
                // triggers neither call.
                if (hasInternetConnection) {
                    registerDevice()
                }
            }

            is MobileUserIdState.Unknown -> {}
        }
    }
}
