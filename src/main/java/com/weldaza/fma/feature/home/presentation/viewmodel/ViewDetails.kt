/*
 * Identifies a class, enrollment or appointment visit by its own id plus site and location ids;
 * classes and enrollments also carry a bookable flag.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

sealed class ViewDetails {
    data class ViewClassDetails(
        val classInstanceId: Long,
        val siteId: Long,
        val locationId: Long,
        val isBookable: Boolean
    ) : ViewDetails()

    data class ViewEnrollmentDetails(
        val enrollmentInstanceId: Long,
        val siteId: Long,
        val locationId: Long,
        val isBookable: Boolean,
    ) : ViewDetails()

    data class ViewAppointmentDetails(
        val appointmentVisitId: Long,
        val siteId: Long,
        val locationId: Long,
    ): ViewDetails()
}
