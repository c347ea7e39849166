/*
 * Overwrites the mobileUserId entry in the preferences file named by param with a sentinel, so
 * GetMobileUserId reports Unknown rather than Unavailable.
 */
package com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs

import android.content.Context
import com.weldaza.fma.core.domain.SuspendUseCase

class ClearMobileUserId(
    private val context: Context
) : SuspendUseCase<String, Unit> {

    override suspend operator fun invoke(param: String?) {
        // A null file name fails fast before any write happens.
        if (param == null) throw IllegalArgumentException("Missing param")
        // "removed" marks the stored id as cleared
        context.getSharedPreferences(param, Context.MODE_PRIVATE).edit()
            .putString("mobileUserId", "removed")
            .apply()
    }
}
