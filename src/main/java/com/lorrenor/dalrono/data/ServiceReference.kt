package com.lorrenor.dalrono.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Reference data to a service
 *
 * @property id                   The ID of the service
 * @property name                 The service name
 * @property description          The service description
 * @property creditCost           The credit cost of the service
 * @property defaultDuration      The default duration of the service
 * @property bookableOnline       Whether the service is bookable online
 * @property serviceGroup         The service group
 * @property startDateTime        The start date/time of the service
 * @property endDateTime          The end date/time of the service
 * @property isToBeDetermined     Whether or not the course is TBD
 * @property courseId             The course ID
 * @property isActive             Whether or not the course is active
 * @property isFree               Whether or not the course is free
 * @property courseBookableOnline Whether or not the course is bookable online
 * @property allowsUnpaid         Whether or not the course allows unpaid bookings
 * @property isDateForwardCourse  Whether or not the course is a date forward course
 * @property isOpenCourse         Whether or not the course is an open course
 * @property restrictedToMemberships The memberships the course is restricted to
 * @property daysOfTheWeek       The days of the week of the course instances
 * @property instancesStartTime  The start time of the course instances
 * @property instancesEndTime    The end time of the course instances
 * @property startDate           The start date of the course
 * @property endDate             The end date of the course
 * @property locationId          The location ID
 * @property staffSpecificationId The staff specification ID
 * @property classInstances      The class instances
 */
@Serializable
data class ServiceReference(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,

    val creditCost: Int? = null,
    val defaultDuration: Int? = null,
    val bookableOnline: Boolean? = null,
    val serviceGroup: ServiceGroup? = null,

    val startDateTime: String? = null,
    val endDateTime: String? = null,

    @SerialName("isTbd")
    val isToBeDetermined: Boolean? = null,
    val courseId: String? = null,

    val isActive: Boolean? = null,
    val isFree: Boolean? = null,
    @SerialName("isBookableOnline")
    val courseBookableOnline: Boolean? = null,
    val allowsUnpaid: Boolean? = null,
    val isDateForwardCourse: Boolean? = null,
    val isOpenCourse: Boolean? = null,
    val restrictedToMemberships: ArrayList<String> = ArrayList(),
    val daysOfTheWeek: ArrayList<String> = ArrayList(),
    val instancesStartTime: String? = null,
    val instancesEndTime: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val locationId: String? = null,
    val staffSpecificationId: String? = null,

    val classInstances: ArrayList<String> = ArrayList()
)
