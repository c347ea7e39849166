// Stand-in for Firebase Remote Config's value type (firebase-config is not served here); the
// project's own firebase.remoteconfig.ConfigValue carries its members.
package com.google.firebase.remoteconfig

import firebase.remoteconfig.ConfigValue

interface FirebaseRemoteConfigValue : ConfigValue
