// Stand-in for the LaunchDarkly Android client's component factory (launchdarkly-android-client-sdk
// is not served here); only applicationInfo() is used.
package com.launchdarkly.sdk.android

import com.launchdarkly.sdk.android.integrations.ApplicationInfoBuilder

object Components {
    @JvmStatic
    fun applicationInfo(): ApplicationInfoBuilder = ApplicationInfoBuilder()
}
