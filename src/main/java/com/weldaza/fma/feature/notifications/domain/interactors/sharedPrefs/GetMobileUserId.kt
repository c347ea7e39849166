/*
 * Reads the mobileUserId entry from the preferences file named by param and maps it to one of
 * three states.
 */
package com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs

import android.content.Context
import com.weldaza.fma.core.domain.SuspendUseCase

class GetMobileUserId(
    private val context: Context
) : SuspendUseCase<String, MobileUserIdState> {

    override suspend operator fun invoke(param: String?): MobileUserIdState {
        if (param == null) throw IllegalArgumentException("Missing param")
        // A missing key yields Unavailable, the sentinel written by ClearMobileUserId yields
        // Unknown, and any other stored string yields Available.
        val userId = context.getSharedPreferences(param, Context.MODE_PRIVATE)
            .getString("mobileUserId", null)
            ?: return MobileUserIdState.Unavailable
        return if (userId.equals("removed"))
            MobileUserIdState.Unknown
        else
            MobileUserIdState.Available(userId)
    }
}
