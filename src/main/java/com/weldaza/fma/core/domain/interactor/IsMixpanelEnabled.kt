/*
 * Reads a boolean flag from Firebase Remote Config under the key "android_enable_mixpanel". The
 * Unit argument is ignored, and each call queries the config again.
 */
package com.weldaza.fma.core.domain.interactor

import com.weldaza.fma.core.domain.ParamResultFunction
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import firebase.remoteconfig.getRemoteValue

class IsMixpanelEnabled(
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
) : ParamResultFunction<Unit, Boolean> {
    override fun invoke(unit: Unit?): Boolean {
        return isMixpanelEnabled()
    }

    private fun isMixpanelEnabled(): Boolean = firebaseRemoteConfig.getRemoteValue("android_enable_mixpanel").asBoolean()
}
