/*
 * Holds one owner's app-wide flags and labels as a wap_global_settings row, which
 * WapGlobalSettingsDao reads and observes by id. Room stores each Boolean as an integer 0 or 1,
 * and TimestampedEntity adds the timestamp column.
 */
package com.weldaza.fma.core.data.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id is the only key, so saving settings again for the same owner id targets the same row.
 */
@Entity(tableName = "wap_global_settings")
data class CachedWapGlobalSettings(
    @ColumnInfo(name = "id")
    @PrimaryKey val id: Int,
    @ColumnInfo(name = "show_signed_in_visits_only")
    val showSignedInVisitsOnly: Boolean,
    @ColumnInfo(name = "show_visit_class_count")
    val showVisitClassCount: Boolean,
    @ColumnInfo(name = "defer_add_user")
    val deferAddUser: Boolean,
    @ColumnInfo(name = "hide_home_screen")
    val hideHomeScreen: Boolean,
    @ColumnInfo(name = "video_tab")
    val videoTab: String,
    @ColumnInfo(name = "sync_credit_card_with_profile")
    val syncCreditCardWithProfile: Boolean,
    @ColumnInfo(name = "enable_metrics")
    val enableMetrics: Boolean,
    @ColumnInfo(name = "whats_hot_label")
    val whatsHotLabel: String,
    @ColumnInfo(name = "enable_achievements_feature")
    val enableAchievements: Boolean,
    @ColumnInfo(name = "enable_invite_a_friend")
    val enableInviteAFriend: Boolean
) : TimestampedEntity() {

    companion object
}
