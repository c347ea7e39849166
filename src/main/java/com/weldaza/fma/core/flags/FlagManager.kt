package com.weldaza.fma.core.flags

import androidx.annotation.VisibleForTesting
import calledex.evaluator.FlagEvaluator
import android.app.Application
import com.weldaza.yogasenses.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LDConfig
import com.launchdarkly.sdk.android.LaunchDarklyException
import com.launchdarkly.sdk.android.Components
import com.launchdarkly.sdk.ContextKind
import com.newrelic.agent.android.instrumentation.Instrumented
import logging.Logger2
import firebase.remoteconfig.getRemoteValue
import kotlinx.coroutines.channels.BufferOverflow
import org.koin.core.context.GlobalContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import flags.FlagContextHolder
import app.livedata.invokeIfBothNonNull
import com.launchdarkly.sdk.android.integrations.ApplicationInfoBuilder

/**
 * Singleton responsible for managing feature flags.
 * Provides methods to check if features are enabled and handles flag updates.
 */
@Instrumented
object FlagManager {

    /**
     * Interface defines contract for
     * enabling/disabling features at runtime using feature flags.
     */
    interface FlagDefinition {
        fun isEnabled(): Boolean
        fun getFlagType(): FlagType
        fun getIntValue(): Int? = null
        fun getFlagKey(): String
        fun getAnalyticsName(): String
        fun isReleaseDefaultValue(): Boolean
    }

    /**
     * Interface defines contract for
     * flags that are boolean and do not have a string or int value.
     * Are considered enabled based on a Firebase Remote Config value
     */
    interface BooleanFlagDefinition : FlagDefinition {
        /**
         * Determines if a feature flag is enabled based on its type.
         *
         * 1. Flag Type:
         *    - For ConditionType flags, the remote config string is evaluated by FlagEvaluator
         *      against the current flag context
         *    - For standard flags, the value is read directly from Firebase Remote Config
         *
         * 2. Fallbacks:
         *    - A blank remote config string of a ConditionType flag yields the release default value
         *    - A false remote value counts only when the key is present in the remote config,
         *      otherwise the release default value is used
         *    - An invalid remote value yields the release default value
         *
         * 3. Flags whose release default value is false are always disabled.
         *
         * @return Boolean indicating if the feature is enabled
         *
         * @see FlagType for different flag types
         * @see FlagEvaluator for condition evaluation logic
         */
        override fun isEnabled(): Boolean {
            return when (getFlagType()) {
                is FlagType.ConditionType -> {
                    // A false release default short-circuits before any remote read, so remote
                    // config can never switch such a flag on.
                    if (!isReleaseDefaultValue()) {
                        false
                    } else {
                        // Read through stringCache, so a changed remote string is seen only after
                        // onKeysUpdated or clearCache empties the cache.
                        val configString = getRemoteString(getFlagKey())
                        // Blank also covers a key with no remote value, since Firebase returns an
                        // empty string for it.
                        if (configString.isBlank()) {
                            isReleaseDefaultValue()
                        } else {
                            FlagEvaluator.evaluateJsonConfig(
                                configString,
                                FlagContextHolder.getFlagContext(),
                            )
                        }
                    }
                }

                else -> {
                    if (!isReleaseDefaultValue()) {
                        false
                    } else {
                        val remoteConfig = FirebaseRemoteConfig.getInstance()

                        try {
                            // asBoolean throws IllegalArgumentException for a value that is not a
                            // boolean; the catch below returns the release default.
                            val debugValue = remoteConfig.getRemoteValue(getFlagKey()).asBoolean()

                            when {
                                // The release default is known true on this path, so this yields
                                // true.
                                debugValue -> isReleaseDefaultValue()
                                // A false here may only be a fallback for a missing key; only a
                                // key contained in remoteConfig.all turns the flag off.
                                !debugValue -> if (remoteConfig.all.containsKey(getFlagKey())) false else isReleaseDefaultValue()

                                else -> throw kotlin.NoWhenBranchMatchedException()
                            }
                        } catch (e: IllegalArgumentException) {
                            isReleaseDefaultValue()
                        }
                    }
                }
            }
        }

        override fun getIntValue(): Int? {
            return null
        }
    }

    /**
     * Interface defines contract for
     * flags that have a JSON or int value and are driven by LaunchDarkly.
     * Returns remote configuration values with default values similar
     * to boolean flags, but for string and integer values.
     */

    interface ValueFlagDefinition : FlagDefinition {
        override fun isEnabled(): Boolean {
            // Only NoValueType counts as on/off; IntFlag, JsonObject and ConditionType always
            // report false here.
            if (getFlagType() != FlagType.NoValueType) return false

            return if (!isReleaseDefaultValue()) {
                false
            } else {
                try {
                    // A null client or null result, like a LaunchDarklyException, falls back to
                    // the release default, which is true at this point.
                    LDClient.get()?.boolVariation(getFlagKey(), isReleaseDefaultValue())
                        ?: isReleaseDefaultValue()
                } catch (e: LaunchDarklyException) {
                    isReleaseDefaultValue()
                }
            }
        }

        /**
         * Null for any non-JsonObject type. A null client also gives null; jsonValue is used only
         * when a LaunchDarklyException is thrown.
         */
        fun getStringValue(): String? {
            return (getFlagType() as? FlagType.JsonObject)?.let { jsonFlag ->
                try {
                    LDClient.get()
                        ?.jsonValueVariation(getFlagKey(), LDValue.ofNull())?.toJsonString()
                } catch (e: LaunchDarklyException) {
                    jsonFlag.jsonValue.takeIf { it.isNotEmpty() }
                }
            }
        }

        /**
         * Null only for non-IntFlag types; otherwise a null client, null result or
         * LaunchDarklyException all give defaultInt.
         */
        override fun getIntValue(): Int? {
            return (getFlagType() as? FlagType.IntFlag)?.let { intFlag ->
                try {
                    LDClient.get()
                        ?.intVariation(getFlagKey(), intFlag.defaultInt) ?: intFlag.defaultInt
                } catch (e: LaunchDarklyException) {
                    intFlag.defaultInt
                }
            }
        }
    }


    /**
     * Only DevelopmentFlags entries with a true release default are tracked; keys of other enums
     * and unknown keys are ignored.
     */
    private fun findEnabledFlag(key: String): DevelopmentFlags? {
        return DevelopmentFlags.entries
            .find { flag -> flag.getFlagKey() == key && flag.isReleaseDefaultValue() == true }
    }

    // Cache for storing isEnabled values by flagKey so updates can be compared
    // using an older cached value.
    private val booleanCache: MutableMap<String, Boolean> = mutableMapOf()

    /**
     * Holds remote strings until clearCache, so repeated isEnabled calls on ConditionType flags
     * avoid re-reading remote config.
     */
    private val stringCache: MutableMap<String, String> = mutableMapOf()

    fun getRemoteString(key: String): String =
        stringCache.getOrPut(key) { FirebaseRemoteConfig.getInstance().getString(key) }


    // Context the LaunchDarkly client was last initialized or identified with
    private var launchDarklyContext: LDContext? = null

    // MutableSharedFlow to emit updated keys
    private val mutableUpdatedKeysFlow = MutableSharedFlow<Set<String>>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * No replay, so collectors see only sets emitted after they subscribe. With 64 buffered sets
     * and DROP_OLDEST, tryEmit never fails; a slow collector loses the oldest sets instead.
     */
    val updatedKeysFlow: SharedFlow<Set<String>> = mutableUpdatedKeysFlow.asSharedFlow()

    fun clearCache() = stringCache.clear()

    //Helper to fetch and log raw values from remote and actual resolved values from availability logic
    private fun logFlag(
        remoteConfig: FirebaseRemoteConfig,
        reason: String,
        flagKey: String,
        resolved: Boolean
    ) {
        val value = remoteConfig.getValue(flagKey)
        // Codes follow FirebaseRemoteConfig's value sources: 1 default, 2 remote, anything else
        // (0) static.
        val source = when (value.getSource()) {
            1 -> "DEFAULT"
            2 -> "REMOTE"
            else -> "STATIC"
        }
        Logger2.tag("MDC-FLAGS")
            .warn("[%s] %s | source=%s | raw='%s' | resolved=%s", reason, flagKey, source, value.asString(), resolved)
    }

    /**
     * Evaluating ConditionType flags here fills stringCache as a side effect.
     */
    fun logAllFlags(reason: String) {
        val rc = FirebaseRemoteConfig.getInstance()
        //Log all boolean conditional FeatureFlags defined in DevelopmentFlags
        DevelopmentFlags.entries.filter { it.getFlagType() is FlagType.ConditionType }.forEach { f ->
            logFlag(rc, reason, f.getFlagKey(), f.isEnabled())
        }
        //Log the currency formatter decision driven by the Multi Decimal Currency flag
        val mdcEnabled = DevelopmentFlags.MULTI_DECIMAL_CURRENCY.isEnabled()
        val path = if (mdcEnabled) "API/MDC (when business-settings currency available)" else "LEGACY"
        Logger2
            .tag("MDC-FLAGS")
            .warn("[%s] currency formatter => %s (MULTI_DECIMAL_CURRENCY=%s)", reason, path, mdcEnabled)
    }

    /**
     * The cache must be cleared before getChangedKeys, or ConditionType flags would be
     * re-evaluated against stale strings and report no change.
     */
    fun onKeysUpdated(keys: Set<String>) {
        // 1. Clear the stringCache
        clearCache()

        // 2. Detect changes for boolean flags
        val changedKeys = getChangedKeys(keys)
        // 3. Emit updated keys if there are changes
        if (changedKeys.isNotEmpty())
            mutableUpdatedKeysFlow.tryEmit(changedKeys)
    }


    @VisibleForTesting
    fun getChangedKeys(keys: Set<String>): Set<String> {
        // Also writes each new value into booleanCache. A key's first evaluation only seeds the
        // cache and is never reported, so cacheFlagValues should run first. Example: cached false,
        // now true gives the key; not cached stores the value and returns nothing.
        return keys.mapNotNull { key ->
            findEnabledFlag(key)?.let { flag ->
                val newValue = flag.isEnabled()
                val wasCached = booleanCache.containsKey(key)
                val oldValue = booleanCache.put(key, newValue)
                //for the detection of change we need to compare old value with new value and that too for updated keys
                if (wasCached && oldValue != newValue) key else null
            }
        }.toSet()
    }

    /**
     * Populates the cache with current flag values for all keys.
     */
    fun cacheFlagValues(keys: Set<String>) {
        // Cache each flag’s current value
        keys.forEach { key ->
            findEnabledFlag(key)?.let { flag ->
                val value = flag.isEnabled()
                // update the value in cache only and not detect changes
                booleanCache[key] = value
            }
        }
    }


    private fun initLaunchDarkly(userId: String, siteId: String?, isAnonymous: Boolean) {
        val app: Application = GlobalContext.get().get()
        val context = LDContext.builder(ContextKind.DEFAULT, userId)
            .set("siteId", siteId)
            .anonymous(isAnonymous)
            .build()
        // Kept so identify can compare later calls against it; a non-null value also means
        // identify never calls init again.
        launchDarklyContext = context
        LDClient.init(
            app,
            LDConfig.Builder(LDConfig.Builder.AutoEnvAttributes.Enabled)
                .mobileKey(app.getString(R.string.launch_darkly_mobile_key))
                .applicationInfo(getApplicationInfo())
                .build(),
            context,
            0
        )
    }

    /**
     * Re-identifies only when userId or siteId differs; a change of isAnonymous alone leaves the
     * context untouched.
     */
    fun identify(userId: String, siteId: String?, isAnonymous: Boolean) {
        // initializes LaunchDarkly on first use, otherwise re-identifies when user or site changed
        if (launchDarklyContext == null) {
            initLaunchDarkly(userId, siteId, isAnonymous)
        } else if ((launchDarklyContext?.key != userId) || (launchDarklyContext?.getValue(
                "siteId"
            )?.stringValue() != siteId)
        ) {
            // The stored context is replaced only when a client and a previous context exist;
            // otherwise the old one stays and the next call retries.
            var newContext: LDContext? = null
            invokeIfBothNonNull(
                LDClient.get(),
                launchDarklyContext
            ) { client, previousContext ->
                val context = LDContext.builderFromContext(previousContext)
                    .key(userId)
                    .anonymous(isAnonymous)
                    .set("siteId", siteId)
                    .build()
                newContext = context
                context?.let { client.identify(it) }
            }
            newContext?.let {
                launchDarklyContext = it
            }
        }
    }

    @VisibleForTesting
    fun getApplicationInfo(): ApplicationInfoBuilder {
        return Components.applicationInfo()
            .applicationId("example-android")
            .applicationName("Example Android")
            .applicationVersion("79731ddaf")
            .applicationVersionName("8.8.1")
    }
}
