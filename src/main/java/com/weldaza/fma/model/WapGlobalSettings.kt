/*
 * Holds app-wide feature flags and labels that Gson fills from snake_case JSON keys through the
 * SerializedName annotations. Every field is nullable, so a key missing from the JSON leaves its
 * field null. The companion's DEFAULT instance supplies fallback values, and the class implements
 * java.io.Serializable.
 */
package com.weldaza.fma.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WapGlobalSettings(
    @SerializedName("show_signedin_visits_only")
    val showSignedInVisitsOnly: Boolean?,
    @SerializedName("show_visit_class_count")
    val showVisitClassCount: Boolean?,
    @SerializedName("defer_add_user")
    val deferAddUser: Boolean?,
    @SerializedName("hide_home_screen")
    val hideHomeScreen: Boolean?,
    @SerializedName("video_tab")
    val videoTab: String?,
    @SerializedName("sync_credit_card_with_profile")
    val syncCreditCardWithProfile: Boolean?,
    @SerializedName("enable_metrics")
    val enableMetrics: Boolean?,
    @SerializedName("whats_hot_label")
    val whatsHotLabel: String?,
    @SerializedName("enable_achievements_feature")
    val enableAchievements: Boolean?,
    @SerializedName("enable_invite_a_friend")
    val enableInviteAFriend: Boolean?,
) : Serializable {
    companion object {
        /**
         * String values for videoTab and whatsHotLabel; DEFAULT uses the disabled video tab value.
         */
        val VIDEO_TAB_DISABLED_VALUE = "disabled"
        val VIDEO_TAB_ALL_VALUE = "all"
        val WHATS_HOT_LABEL_VALUE = "label-updates"
        /**
         * Companion properties initialize in declaration order, so the constants above are already
         * set when this instance reads them.
         */
        val DEFAULT = WapGlobalSettings(
            showSignedInVisitsOnly = false,
            showVisitClassCount = false,
            deferAddUser = false,
            hideHomeScreen = true,
            videoTab = VIDEO_TAB_DISABLED_VALUE,
            syncCreditCardWithProfile = false,
            enableMetrics = false,
            whatsHotLabel = WHATS_HOT_LABEL_VALUE,
            enableAchievements = false,
            enableInviteAFriend = false,
        )
    }
}
