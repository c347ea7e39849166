/*
 * Tells a consumer whether the staff list has not been requested, failed to load, or is ready.
 * Only Ready carries data, the loaded staff entities.
 */
package com.weldaza.fma.feature.book.appointment.domain.model

import androidx.compose.runtime.internal.StabilityInferred

import com.weldaza.fma.core.domain.StaffEntity

@StabilityInferred(parameters = 1)
sealed class StaffListUIState {

    @StabilityInferred(parameters = 1)
    object NotRequestedYet: StaffListUIState()

    @StabilityInferred(parameters = 1)
    object Failed: StaffListUIState()

    @StabilityInferred(parameters = 0)
    class Ready(val staffList: List<StaffEntity>): StaffListUIState() {

    }
}
