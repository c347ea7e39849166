/*
 * Fetches bookable time ranges from the repository for the currently selected location. The
 * session type, date range and staff come from the param. A null param throws. A site id or
 * location id of 0 returns Failed without calling the repository.
 */
package com.weldaza.fma.feature.book.appointment.domain.interactor

import app.params.GetStaffBookableTimeRangesParam
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.feature.book.appointment.data.repository.AppointmentRepository
import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentBookableTimesResponseStatus
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.model.Location

class GetBookableTimes(
    private val appointmentRepository: AppointmentRepository,
    private val getSelectedLocation: GetSelectedLocation
) : UseCase<GetStaffBookableTimeRangesParam, AppointmentBookableTimesResponseStatus> {

    override suspend operator fun invoke(param: GetStaffBookableTimeRangesParam?): AppointmentBookableTimesResponseStatus {
        return with(param ?: throw IllegalArgumentException("Missing param")) {
            val location = getSelectedLocation.asSuspending()
            when {
                // Both ids must be nonzero, and the location id is checked after toInt conversion.
                location.siteId == 0.toLong() || location.locationId.toInt() == 0 -> {
                    AppointmentBookableTimesResponseStatus.Failed("Site and/or location id can not be 0")
                }
                else -> {
                    // The site id is sent as a string, and a Location model is built from the
                    // selected location's id and name. sessionType, startDateTime, endDateTime and
                    // staffIds are read from the param through the with receiver, and a null
                    // staffIds is sent as an empty array.
                    appointmentRepository.getBookableTimes(
                        location.siteId.toString(),
                        Location().apply {
                            id = location.locationId.toInt()
                            name = location.locationName
                        },
                        sessionType,
                        startDateTime,
                        endDateTime,
                        staffIds.orEmpty().toTypedArray()
                    )
                }
            }
        }
    }
}
