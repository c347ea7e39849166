package com.weldaza.fma.model

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * Every field is nullable, and only DEFAULT fills all of them. Serializable works because every
 * field is a Boolean or a String.
 */
data class WapGlobalSettings(
    @c_2("show_signedin_visits_only")
    val showSignedInVisitsOnly: Boolean?,
    @c_2("show_visit_class_count")
    val showVisitClassCount: Boolean?,
    @c_2("defer_add_user")
    val deferAddUser: Boolean?,
    @c_2("hide_home_screen")
    val hideHomeScreen: Boolean?,
    @c_2("video_tab")
    val videoTab: String?,
    @c_2("sync_credit_card_with_profile")
    val syncCreditCardWithProfile: Boolean?,
    @c_2("enable_metrics")
    val enableMetrics: Boolean?,
    @c_2("whats_hot_label")
    val whatsHotLabel: String?,
    @c_2("enable_achievements_feature")
    val enableAchievements: Boolean?,
    @c_2("enable_invite_a_friend")
    val enableInviteAFriend: Boolean?,
) : Serializable {
    companion object {
        val VIDEO_TAB_DISABLED_VALUE = "disabled"
        val VIDEO_TAB_ALL_VALUE = "all"
        val WHATS_HOT_LABEL_VALUE = "label-updates"
        /**
         * Only hideHomeScreen is true. The video tab is disabled, and whatsHotLabel uses the
         * "label-updates" value.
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
