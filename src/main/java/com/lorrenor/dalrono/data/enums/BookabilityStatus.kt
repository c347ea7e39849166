/*
 * Enumerates bookability outcomes, each constant carrying its PascalCase name as a string in
 * value. Unlike CartStatus and ValidationErrorCode, it has no companion lookup from string to
 * constant and no UNKNOWN fallback.
 */
package com.lorrenor.dalrono.data.enums

enum class BookabilityStatus(val value: String) {
    ERROR("Error"),
    BOOKABLE("Bookable"),
    /**
     * REQUEST and PAYMENT_REQUIRED use the same strings as the same-named constants of
     * AppointmentBookingConfigurationType, but the two enums are separate types and do not compare
     * equal.
     */
    REQUEST("Request"),
    PAYMENT_REQUIRED("PaymentRequired"),
    CLIENT_DOES_NOT_HAVE_MEMBERSHIP("ClientDoesNotHaveMembership"),
    CLIENT_SUSPENDED_FROM_BOOKING("ClientSuspendedFromBooking"),
    BOOKED("Booked"),
    BOOKED_AT_THIS_TIME("BookedAtThisTime"),
    OUTSIDE_BOOKING_WINDOW("OutsideBookingWindow"),
    ONLINE_CAPACITY_REACHED("OnlineCapacityReached"),
    WAITLISTABLE("Waitlistable"),
    WAITLIST_RESTRICTION("WaitlistRestriction"),
    UNAVAILABLE("Unavailable"),
    DOES_NOT_MEET_PREREQUISITE("DoesNotMeetPrerequisite"),
    ONLINE_SCHEDULING_DISABLED("OnlineSchedulingDisabled"),
    BOOKED_NOT_CANCELLABLE("BookedNotCancellable"),
    WAITLISTED("Waitlisted"),
    /**
     * The string here is "LateCancelable" with one l, while CancellabilityStatus.LATE_CANCELLABLE
     * holds "LateCancellable", so the two strings are not equal.
     */
    LATE_CANCELABLE("LateCancelable"),
    LATE_CANCELED("LateCanceled"),
    SIGNED_IN("SignedIn"),
    WAITLISTABLE_WITH_PAYMENT("WaitlistableWithPayment"),
    BOOKABLE_CROSS_REGIONAL("BookableCrossRegional"),
    TOTAL_CAPACITY_REACHED("TotalCapacityReached"),
    WAITLISTABLE_CROSS_REGIONAL("WaitlistableCrossRegional"),
    ENROLLED_VISIT_CAPACITY_FULL("EnrolledVisitCapacityFull"),
    COURSE_NOT_BOOKABLE("CourseNotBookable")
}
