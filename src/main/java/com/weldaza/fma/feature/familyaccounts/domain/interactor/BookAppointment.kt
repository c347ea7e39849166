/*
 * Books an appointment for the selected related user at the selected location. After a result of
 * the appointment-booking state, it clears the user visit repository.
 */
package com.weldaza.fma.feature.familyaccounts.domain.interactor

import com.weldaza.fma.core.domain.BookingState
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.feature.book.appointment.data.repository.AppointmentRepository
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import app.datasource.UserVisitRepository
import app.params2.BookAppointmentParam

class BookAppointment(
    private val appointmentRepository: AppointmentRepository,
    private val getSelectedLocation: GetSelectedLocation,
    private val homeModuleRepo: UserVisitRepository,
    private val getSelectedRelatedIdentityUserId: GetCurrentUserId
) : UseCase<BookAppointmentParam?, BookingState> {

    override suspend fun invoke(param: BookAppointmentParam?): BookingState {
        // Null params fail with IllegalArgumentException before any lookup or repository call.
        require(param != null) { "Missing params" }
        val selectedLocation = getSelectedLocation.asSuspending()
        val identityUserId = getSelectedRelatedIdentityUserId()
        // A staff id wins; without one, the location id takes its slot, so a null staffId with
        // location id 12 sends "12".
        val staffOrLocation = param.staffId ?: selectedLocation.id.toString()
        // A missing user id or location id is passed as an empty string.
        val bookingState = appointmentRepository.bookAppointment(
            param.sessionTypeId,
            staffOrLocation,
            param.startTime,
            param.endTime,
            param.notes,
            identityUserId?.value.orEmpty(),
            param.locationId.orEmpty(),
            selectedLocation.siteId.toString()
        )
        if (bookingState is BookingState.AppointmentBooking) {
            homeModuleRepo.clear()
        }
        // A null result from the repository also fails with IllegalArgumentException.
        return requireNotNull(bookingState) { "Missing params" }
    }
}
