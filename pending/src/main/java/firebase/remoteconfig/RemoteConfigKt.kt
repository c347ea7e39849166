package firebase.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import firebase.FirebaseConfigScope

/**
 * Delegates to getValue, which never returns null for an unknown key.
 */
fun FirebaseRemoteConfig.getRemoteValue(key: String): FirebaseRemoteConfigValue {
    return getValue(key)
}

/**
 * Each access returns the default-app singleton.
 */
val FirebaseConfigScope.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()
