// Stand-in for the LaunchDarkly Android client's exception (launchdarkly-android-client-sdk is not
// served here).
package com.launchdarkly.sdk.android

class LaunchDarklyException(message: String) : Exception(message)
