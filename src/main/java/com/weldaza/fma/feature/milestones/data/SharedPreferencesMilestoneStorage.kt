package com.weldaza.fma.feature.milestones.data

import android.content.SharedPreferences
import com.weldaza.fma.feature.profile.domain.interactor.GetConnectUserId
import milestone.Milestone

/**
 * Remembers, per signed-in client, the visit count up to which milestones were already shown, so
 * a milestone is celebrated once only.
 */
class SharedPreferencesMilestoneStorage(
    private val getConnectUserId: GetConnectUserId,
    private val sharedPreferences: SharedPreferences,
) {

    suspend fun saveVisitCount(visitCount: Int) {
        sharedPreferences.edit().putInt(key(), visitCount).apply()
    }

    /**
     * Seen when the stored count already reached the milestone; an unseen one is stored as seen
     * from now on, since the caller shows it.
     */
    suspend fun Int.hasSeenMilestone(milestone: Milestone): Boolean {
        val key = key()
        val hasSeen = sharedPreferences.getInt(key, 0) >= milestone.threshold
        if (!hasSeen) sharedPreferences.edit().putInt(key, this).apply()
        return hasSeen
    }

    private suspend fun key(): String = "$KEY_PREFIX${getConnectUserId(null).format()}"

    private companion object {
        const val KEY_PREFIX = "milestone_visit_count_"
    }
}
