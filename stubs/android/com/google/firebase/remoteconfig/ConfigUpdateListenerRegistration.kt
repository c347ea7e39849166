// Stand-in for Firebase Remote Config's listener registration (firebase-config is not served here).
package com.google.firebase.remoteconfig

fun interface ConfigUpdateListenerRegistration {
    fun remove()
}
