/*
 * Checks how MilestoneMapper turns a visit count into milestones: for 5 visits the first
 * thresholds are 1, 3, 5 and 10, exactly those up to 5 are achieved, and 0 visits achieve none.
 */
package com.weldaza.fma.feature.milestones.domain.mapper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class MilestoneMapperTest {

    /**
     * Unconfined lets the mapper's coroutine work run on the runBlocking test thread.
     */
    private val mapper = MilestoneMapper(dispatcher = Dispatchers.Unconfined)

    @Test
    fun milestonesUpToTheVisitCountAreAchievedInThresholdOrder() = runBlocking {
        val milestones = mapper.getMilestones(5)
        assertEquals(listOf(1, 3, 5, 10), milestones.take(4).map { it.threshold })
        assertEquals(listOf(1, 3, 5), milestones.filter { it.isAchieved }.map { it.threshold })
        assertEquals(5, milestones.filter { it.isAchieved }.last().count)
    }

    @Test
    fun noVisitsAchieveNothing() = runBlocking {
        assertEquals(0, mapper.getMilestones(0).count { it.isAchieved })
    }
}
