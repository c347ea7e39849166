package com.weldaza.fma.feature.milestones.data

import milestone.Milestone

/** The visit-count milestones, each marked achieved or not for the given total visit count. */
interface MilestoneRepository {
    suspend fun getMilestones(visitCount: Int): List<Milestone>
}
