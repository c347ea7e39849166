/*
 * UI states for bookable times. ReadyToDisplay and Loading both carry schedule items grouped by
 * LocalDate, and Loading also holds a ListLoadingType. ReadyToFilter carries the available staff,
 * and Error holds an optional message.
 */
package com.weldaza.fma.feature.book.appointment.domain.model

import com.weldaza.fma.core.domain.StaffEntity
import com.weldaza.fma.model.ScheduleItem
import java.time.LocalDate

sealed class AppointmentBookableTimesUIStatus {
    class ReadyToDisplay(val scheduleItemsList: Map<LocalDate, List<ScheduleItem>>) : AppointmentBookableTimesUIStatus()
    class Loading(val type: ListLoadingType, val scheduleItemsList: Map<LocalDate, List<ScheduleItem>>) : AppointmentBookableTimesUIStatus()
    class ReadyToFilter(val availableStaffList: List<StaffEntity>) : AppointmentBookableTimesUIStatus()
    class Error(val message: String? = null) : AppointmentBookableTimesUIStatus()
}
