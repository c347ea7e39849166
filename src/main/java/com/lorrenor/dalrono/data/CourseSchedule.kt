/*
 * Holds one course schedule record for kotlinx.serialization, with every scalar field nullable and
 * defaulting to null.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key takes that default when decoding. The lists start
 * empty, and staffSpecification and serviceGroup start as new instances rather than null. Dates
 * and times stay unparsed strings.
 */
@Serializable
data class CourseSchedule(
    val id: String? = null,
    val courseId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val prerequisiteNote: String? = null,
    val isActive: Boolean? = null,
    val isFree: Boolean? = null,
    val isBookableOnline: Boolean? = null,
    val allowsUnpaid: Boolean? = null,
    val isDateForwardCourse: Boolean? = null,
    val isOpenCourse: Boolean? = null,
    val daysOfTheWeek: ArrayList<String> = arrayListOf(),
    val classesStartTime: String? = null,
    val classesEndTime: String? = null,
    val locationId: String? = null,
    val staffSpecification: StaffSpecification? = StaffSpecification(),
    val serviceGroup: ServiceGroup? = ServiceGroup(),
    val classLevelId: String? = null,
    val restrictedToMemberships: ArrayList<RestrictedToMemberships> = arrayListOf(),
)
