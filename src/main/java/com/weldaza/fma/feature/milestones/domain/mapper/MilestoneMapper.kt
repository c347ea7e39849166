/*
 * Builds visit milestones from the threshold list once, then on request returns copies marked
 * achieved for each threshold at or below the given visit count, computed on the injected
 * dispatcher.
 */
package com.weldaza.fma.feature.milestones.domain.mapper

import com.weldaza.fma.feature.milestones.data.MilestoneRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import milestone.Milestone

class MilestoneMapper(
    private val visitThresholds: List<Int> = listOf(1, 3, 5, 10, 25, 50, 100, 250, 500, 750, 1000, 1500, 2500),
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) : MilestoneRepository {

    /**
     * Created once at construction and only read afterwards; each call maps it into new copies.
     */
    private val milestones = visitThresholds.map { Milestone(threshold = it) }

    override suspend fun getMilestones(visitCount: Int): List<Milestone> {
        return withContext(dispatcher) {
            milestones.markAchieved(visitCount)
        }
    }

    /**
     * With the default thresholds, a count of 7 marks 1, 3 and 5 achieved, and a count of 0 marks
     * none.
     */
    private fun List<Milestone>.markAchieved(count: Int): List<Milestone> =
        map { it.copy(isAchieved = it.threshold <= count) }
}
