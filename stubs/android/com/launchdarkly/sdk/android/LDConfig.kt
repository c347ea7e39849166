// Stand-in for the LaunchDarkly Android client's configuration (launchdarkly-android-client-sdk is
// not served here): keeps what the builder was given.
package com.launchdarkly.sdk.android

import com.launchdarkly.sdk.android.integrations.ApplicationInfoBuilder

class LDConfig private constructor(
    val mobileKey: String?,
    val applicationInfo: ApplicationInfoBuilder?,
    val autoEnvAttributes: Builder.AutoEnvAttributes,
) {
    class Builder(private val autoEnvAttributes: AutoEnvAttributes) {
        enum class AutoEnvAttributes { Enabled, Disabled }

        private var mobileKey: String? = null
        private var applicationInfo: ApplicationInfoBuilder? = null

        fun mobileKey(mobileKey: String): Builder = apply { this.mobileKey = mobileKey }

        fun applicationInfo(applicationInfo: ApplicationInfoBuilder): Builder = apply { this.applicationInfo = applicationInfo }

        fun build(): LDConfig = LDConfig(mobileKey, applicationInfo, autoEnvAttributes)
    }
}
