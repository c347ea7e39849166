/*
 * Holds one owner's app-wide switches, where every field except ownerId has a default, so callers
 * can pass only the settings they know. Instances compare and hash by value over all eleven
 * fields, so two settings objects built from the same data are interchangeable in sets, maps and
 * change checks. The class is a plain class, not a data class, so its equality, hashing and text
 * form are written out by hand. Any field added later must also be added to equals, hashCode and
 * toString, or objects differing only in that field will compare equal.
 */
package com.weldaza.fma.core.domain

import com.weldaza.fma.core.data.remote.model.WhatsHotLabel

class GlobalSettings(
    val ownerId: Int,
    val showSignedInVisitsOnly: Boolean = false,
    val showVisitClassCount: Boolean = false,
    val deferAddUser: Boolean = false,
    val hideHomeScreen: Boolean = true,
    val videoTab: SiteSelection = SiteSelection.NoSites,
    val syncCreditCardWithProfile: Boolean = false,
    val enableMetrics: Boolean = false,
    val whatsHotLabel: WhatsHotLabel = WhatsHotLabel.Updates,
    val enableAchievements: Boolean = false,
    val enableInviteAFriend: Boolean = false,
) {
    /**
     * Returns true early for the same instance, then rejects on the first differing field, so
     * order only affects speed, not the result.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GlobalSettings) return false

        if (ownerId != other.ownerId) return false
        if (showSignedInVisitsOnly != other.showSignedInVisitsOnly) return false
        if (showVisitClassCount != other.showVisitClassCount) return false
        if (deferAddUser != other.deferAddUser) return false
        if (hideHomeScreen != other.hideHomeScreen) return false
        // videoTab and whatsHotLabel are compared through their own equals.
        if (videoTab != other.videoTab) return false
        if (syncCreditCardWithProfile != other.syncCreditCardWithProfile) return false
        if (enableMetrics != other.enableMetrics) return false
        if (whatsHotLabel != other.whatsHotLabel) return false
        if (enableAchievements != other.enableAchievements) return false
        return enableInviteAFriend == other.enableInviteAFriend
    }

    /**
     * Folds each field into the running value with a multiplier of 31, using the same fields as
     * equals so equal objects always hash equal; for example ownerId 5 gives 5, then adding a
     * false flag (hash 1237) gives 31*5+1237 = 1392, and later steps wrap silently on Int
     * overflow.
     */
    override fun hashCode(): Int {
        var result = ownerId.hashCode()
        result = 31 * result + showSignedInVisitsOnly.hashCode()
        result = 31 * result + showVisitClassCount.hashCode()
        result = 31 * result + deferAddUser.hashCode()
        result = 31 * result + hideHomeScreen.hashCode()
        result = 31 * result + videoTab.hashCode()
        result = 31 * result + syncCreditCardWithProfile.hashCode()
        result = 31 * result + enableMetrics.hashCode()
        result = 31 * result + whatsHotLabel.hashCode()
        result = 31 * result + enableAchievements.hashCode()
        result = 31 * result + enableInviteAFriend.hashCode()
        return result
    }

    /**
     * Lists every field by name and value.
     */
    override fun toString(): String {
        return "WapGlobalSettingsEntity(ownerId=$ownerId, showSignedInVisitsOnly=$showSignedInVisitsOnly, showVisitClassCount=$showVisitClassCount, deferAddUser=$deferAddUser, hideHomeScreen=$hideHomeScreen, videoTab=$videoTab, syncCreditCardWithProfile=$syncCreditCardWithProfile, enableMetrics=$enableMetrics, whatsHotLabel=$whatsHotLabel, enableAchievements=$enableAchievements, enableInviteAFriend=$enableInviteAFriend)"
    }
}
