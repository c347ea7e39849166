// Stand-in for the LaunchDarkly Android client's application-info builder
// (launchdarkly-android-client-sdk is not served here): keeps the values it is given.
package com.launchdarkly.sdk.android.integrations

class ApplicationInfoBuilder {
    var applicationId: String? = null
        private set
    var applicationName: String? = null
        private set
    var applicationVersion: String? = null
        private set
    var applicationVersionName: String? = null
        private set

    fun applicationId(applicationId: String): ApplicationInfoBuilder = apply { this.applicationId = applicationId }

    fun applicationName(applicationName: String): ApplicationInfoBuilder = apply { this.applicationName = applicationName }

    fun applicationVersion(applicationVersion: String): ApplicationInfoBuilder = apply { this.applicationVersion = applicationVersion }

    fun applicationVersionName(applicationVersionName: String): ApplicationInfoBuilder = apply { this.applicationVersionName = applicationVersionName }
}
