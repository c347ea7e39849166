// Stand-in for the LaunchDarkly Android client (launchdarkly-android-client-sdk is not served here).
// No network: every variation answers the default the caller passes, identify only keeps the new
// context, and tracked events are kept in memory.
package com.launchdarkly.sdk.android

import android.app.Application
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.LDValue
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

class LDClient private constructor(val config: LDConfig, context: LDContext) {

    var context: LDContext = context
        private set

    /** Names of the events passed to [track], oldest first. */
    val trackedEvents: MutableList<String> = mutableListOf()

    fun boolVariation(flagKey: String, defaultValue: Boolean): Boolean = defaultValue

    fun intVariation(flagKey: String, defaultValue: Int): Int = defaultValue

    fun jsonValueVariation(flagKey: String, defaultValue: LDValue): LDValue = defaultValue

    fun identify(context: LDContext): Future<Void?> {
        this.context = context
        return CompletableFuture.completedFuture(null)
    }

    fun track(eventName: String) {
        trackedEvents.add(eventName)
    }

    companion object {
        @Volatile
        private var instance: LDClient? = null

        @JvmStatic
        fun init(application: Application, config: LDConfig, context: LDContext, startWaitSeconds: Int): LDClient =
            synchronized(this) { instance ?: LDClient(config, context).also { instance = it } }

        /** Throws [LaunchDarklyException] before [init], as the real client does. */
        @JvmStatic
        fun get(): LDClient = instance ?: throw LaunchDarklyException("LDClient.get() was called before init()!")
    }
}
