/*
 * Holds one scheduled occurrence of a course as a mutable serializable record, with links to its
 * schedule, course, staff and location, online, total and waitlist capacities and booking counts,
 * date-time, status, service group and membership restrictions.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so the generated serializer treats each field as optional: absent
 * fields decode as null, or as empty lists for the two list properties, instead of failing.
 */
@Serializable
data class CourseInstance(
    var id: String? = null,
    var courseScheduleId: String? = null,
    var courseId: String? = null,
    var name: String? = null,
    var description: String? = null,
    var isWaitlistable: Boolean? = null,
    var onlineCapacity: Int? = null,
    var maxCapacity: Int? = null,
    var waitlistCapacity: Int? = null,
    var currentBookings: Int? = null,
    var onlineBookings: Int? = null,
    var waitlistBookings: Int? = null,
    var availableOnlineBookings: Int? = null,
    var availableBookings: Int? = null,
    var classDateTime: ClassDateTime? = null,
    var isStaffSubstitute: Boolean? = null,
    var staffSpecificationId: String? = null,
    var assistantStaffIds: ArrayList<String> = arrayListOf(),
    var locationId: String? = null,
    var status: String? = null,
    var serviceGroup: ClassDetailServiceGroup? = null,
    var restrictedToMemberships: ArrayList<RestrictedToMemberships> = arrayListOf(),
)
