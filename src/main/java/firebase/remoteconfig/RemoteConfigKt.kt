/*
 * Small Kotlin helpers for Firebase Remote Config: reading a key's value and getting the shared
 * instance.
 */
package firebase.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.google.firebase.Firebase

fun FirebaseRemoteConfig.getRemoteValue(key: String): FirebaseRemoteConfigValue {
    return getValue(key)
}

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()
