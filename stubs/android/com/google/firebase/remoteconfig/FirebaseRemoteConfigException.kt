// Stand-in for Firebase Remote Config's exception (firebase-config is not served here).
package com.google.firebase.remoteconfig

import com.google.firebase.FirebaseException

class FirebaseRemoteConfigException(message: String, val code: Code = Code.UNKNOWN) : FirebaseException(message) {
    enum class Code { UNKNOWN }
}
