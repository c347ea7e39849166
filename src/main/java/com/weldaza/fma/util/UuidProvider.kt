/*
 * Supplies an instance id stored under the "UUID" key of the given SharedPreferences through a
 * property delegate.
 */
package com.weldaza.fma.util

import android.content.SharedPreferences
import com.weldaza.fma.feature.common.preference.SharedPreferenceDelegate
import java.util.UUID

class UuidProvider(
    sharedPreferences: SharedPreferences,
    preferenceFactory: SharedPreferenceDelegate.SharedPreferenceDelegateFactory = SharedPreferenceDelegate.DefaultSharedPreferenceDelegateFactory
) : InstanceIdProvider {

    /**
     * The fallback random UUID is built once per UuidProvider, when the delegate is created, not
     * on each read.
     */
    private var uuid: String by preferenceFactory.createDelegate(
        sharedPreferences, "UUID", UUID.randomUUID().toString()
    )

    override fun getUuid2(): String {
        // Writes the value back so a newly generated UUID is persisted
        uuid = uuid
        return uuid
    }

    companion object
}
