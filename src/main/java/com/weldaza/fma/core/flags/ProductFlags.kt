/*
 * Declares product flags as ValueFlagDefinition entries, so FlagManager's default isEnabled,
 * getIntValue and getStringValue read the constructor values these overrides expose.
 */
package com.weldaza.fma.core.flags

enum class ProductFlags(
    private val flagKey: String,
    private val analyticsName: String,
    private val debugDefaultValue: Boolean = true,
    private val releaseDefaultValue: Boolean = false,
    private val flagType: FlagType = FlagType.NoValueType,
) : FlagManager.ValueFlagDefinition {

    /**
     * A NoValueType flag with releaseDefaultValue true resolves through LDClient.boolVariation,
     * falling back to true when there is no client or the call throws.
     */
    CLIENT_MILESTONES_P0("enable_client_milestones_p0", "isClientMilestonesProductFlagEnabled", releaseDefaultValue = true),
    CUSTOM_WEB_LINK_PUSH_NOTIFICATIONS("enable_custom_web_link_push_notifications", "isCustomWebLinkPushNotificationsEnabled", releaseDefaultValue = true),
    /**
     * releaseDefaultValue stays false, yet getIntValue never checks it: it returns LaunchDarkly's
     * int, or 3 when LaunchDarkly is unavailable, while isEnabled stays false.
     */
    MULTI_LOCATION_MAX_SELECTABLE("number-multi-location-schedule-view", "numberMultiLocationsScheduleViewEnabled", flagType = FlagType.IntFlag(3)),
    MULTI_LOCATION_P0("multi-location-schedule-view-p-0", "isMultiLocationP0Enabled", releaseDefaultValue = true),
    INVITE_A_FRIEND_BW_WEB_LINK("invite-a-friend-bw-web-link", "isInviteAFriendBWWebLinkEnabled", releaseDefaultValue = true),
    /**
     * Even with releaseDefaultValue true, isEnabled is false here because only NoValueType flags
     * can be enabled; 60 is the int fallback.
     */
    NOTIFICATIONS_REMINDER_COUNT("number-notifications-reminder", "numberNotificationsReminderEnabled", releaseDefaultValue = true, flagType = FlagType.IntFlag(60)),
    FTC_AUDIT_LOGS_SCREENSHOT_CAPTURE("ftc-audit-logs-screenshot-capture", "isFtcAuditLogsScreenshotCaptureEnabled", releaseDefaultValue = true),
    DALRONO_CART_P0("cons-plat-cart-p-0", "isConsPlatCartP0Enabled", releaseDefaultValue = true),
    DALRONO_CARTING_CLASSES("dalrono-cart-classes", "isDalroNoCartClassesProductEnabled", releaseDefaultValue = true),
    DALRONO_CARTING_APPTS("dalrono-cart-appts", "isDalroNoCartApptsProductEnabled", releaseDefaultValue = true),
    /**
     * The empty JsonObject default makes getStringValue return null when LaunchDarkly throws or
     * there is no client.
     */
    CONSUMER_PROFILE_OPT_IN_RULES("consumer-profile-opt-in-rules", "isConsumerProfileOptInRulesEnabled", releaseDefaultValue = true, flagType = FlagType.JsonObject()),
    TRANSACTION_FEE_DISCLOSURE("transaction-fee-disclosure", "isTransactionFeeDisclosureFlagEnabled",releaseDefaultValue = true, flagType = FlagType.JsonObject());

    override fun getFlagType(): FlagType = flagType

    override fun getFlagKey(): String = flagKey

    override fun getAnalyticsName(): String = analyticsName

    override fun isReleaseDefaultValue(): Boolean = releaseDefaultValue
}
