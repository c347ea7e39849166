/*
 * Reads the selected gym id kept in gymIdStorage: getGymId returns the current value and invoke
 * returns its ticks() Flow.
 */
package com.weldaza.fma.feature.location.domain.interactor

import app.clock.TimeSource
import com.weldaza.fma.core.domain.FlowUseCase
import kotlinx.coroutines.flow.Flow

class GetSelectedGymId(private val gymIdStorage: TimeSource) : FlowUseCase<Unit, Long> {

    fun getGymId(): Long = gymIdStorage.getElapsedMillis()

    override fun invoke(param: Unit?): Flow<Long> = gymIdStorage.ticks()
}
