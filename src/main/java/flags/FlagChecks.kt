/*
 * Answers feature and location checks from flags and remote-config JSON. Each JSON value is
 * fetched from FirebaseRemoteConfig by its flag key and parsed with Gson. Parse errors are logged
 * and replaced by a fallback: false for blocking, or a default StripePollingConfig for polling.
 * Every click-to-cancel check reduces to one development flag.
 */
package flags

import com.weldaza.fma.core.domain.GlobalSettings
import com.weldaza.fma.core.domain.WapLocationEntity
import com.weldaza.fma.core.flags.DataFlags
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.core.flags.ProductFlags
import com.weldaza.fma.views.stripe.StripePollingConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import livedata.invokeIfBothNonNull
import locations.BlockedLocationConfig
import locations.BlockedLocationMatcher
import logging.Logger

/**
 * Returns true only when the settings enable invite-a-friend and the location's country and state
 * are not blocked. Null settings give false.
 */
fun isClickToCancelBlockedForLocation(settings: GlobalSettings?, location: WapLocationEntity?): Boolean {
    val isInviteAFriendEnabled = settings?.enableInviteAFriend ?: false
    val isBlocked = isCountryAreaBlocked(location?.country, location?.state)
    return isInviteAFriendEnabled && !isBlocked
}

/**
 * Checks if the country/area combination is blocked via the `IAF_LOCATIIONS_BLOCKED`.
 *
 * @param countryToCheck The country code or name to check.
 * @param areaToCheck The area/state name or code to check.
 * @return `true` if the location is blocked, `false` otherwise.
 */
fun isCountryAreaBlocked(countryToCheck: String?, areaToCheck: String?): Boolean {
    // This stays false unless invokeIfBothNonNull runs the block, and a missing or unparsable
    // config also leaves it false.
    var isBlocked = false
    invokeIfBothNonNull(countryToCheck, areaToCheck) { countryToCheck, areaToCheck ->
        val flagKey = DataFlags.IAF_LOCATIIONS_BLOCKED.getFlagKey()
        val jsonString: String = FirebaseRemoteConfig.getInstance().getString(flagKey)
        val blockedLocationType = object : TypeToken<BlockedLocationConfig>() {}.type

        // Gson returns null for an empty remote-config string and throws on malformed JSON, and
        // both cases end as null here.
        val blockedLocation: BlockedLocationConfig? = try {
            Gson().fromJson(jsonString, blockedLocationType)
        } catch (e: Exception) {
            Logger.e(e)
            null
        }

        // With no parsed config, the location counts as not blocked.
        isBlocked = blockedLocation?.let {
            BlockedLocationMatcher.matches(
                config = it,
                countryToCheck = countryToCheck,
                areaToCheck = areaToCheck
            )
        } ?: false
    }
    return isBlocked
}

fun getStripePollingParameters(): StripePollingConfig {
    val flagKey = DataFlags.STRIPE_POLLING_PARAMETERS.getFlagKey()
    val jsonString: String = FirebaseRemoteConfig.getInstance().getString(flagKey)
    val stripePollingConfigType = object : TypeToken<StripePollingConfig>() {}.type
    val stripeParameters: StripePollingConfig? = try {
        Gson().fromJson(jsonString, stripePollingConfigType)
    } catch (e: Exception) {
        Logger.e(e)
        null
    }

    // When the flag is empty or unparsable, StripePollingConfig's default constructor values are
    // used instead.
    return stripeParameters ?: StripePollingConfig()
}

private fun isClickToCancelEnabled(): Boolean = DevelopmentFlags.ENABLE_CLICK_TO_CANCEL_FTC.isEnabled

fun isClickToCancelAllowed(): Boolean = isClickToCancelEnabled()

/**
 * True only for "US", matched case-insensitively, with both audit flags on. A null code gives
 * false because Kotlin's nullable String.equals returns false against a non-null argument.
 */
fun isAuditLogEnabled(studioCountryCode: String?) =
    studioCountryCode.equals("US", true) && DevelopmentFlags.FTC_AUDIT_LOG.isEnabled && ProductFlags.FTC_AUDIT_LOGS_SCREENSHOT_CAPTURE.isEnabled()

/**
 * Both functions return the same development flag as isClickToCancelAllowed.
 */
fun isCancelFlowEnabled(): Boolean = isClickToCancelEnabled()
fun isCancelFlowAvailable(): Boolean = isClickToCancelEnabled()
