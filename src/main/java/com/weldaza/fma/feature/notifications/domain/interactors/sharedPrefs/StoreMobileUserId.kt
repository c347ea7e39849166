package com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs

import android.content.Context
import com.weldaza.fma.core.domain.SuspendParamResultFunction

/**
 * Interactor for storing mapping of studio accounts to their associated mobile user IDs
 */
class StoreMobileUserId(private val context: Context) : SuspendParamResultFunction<Pair<String, String>, Unit> {

    /**
     * Save the mobile user ID to shared pref keyed
     * off of the studio's domain URL.
     *
     * @param param The params must contain the Pair of (domain URL, mobile user ID). Required.
     */
    override suspend operator fun invoke(param: Pair<String, String>?) {
        // A null pair throws instead of silently storing nothing.
        val (domainUrl, mobileUserId) = param ?: throw IllegalArgumentException("Missing param")

        // Each domain URL gets its own preferences file. apply updates memory at once and writes
        // to disk in the background.
        context.getSharedPreferences(domainUrl, Context.MODE_PRIVATE)
            .edit()
            .putString("mobileUserId", mobileUserId)
            .apply()
    }
}
