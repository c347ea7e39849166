package com.galrelor.domain.apiModels

import com.galrelor.domain.Location
import com.galrelor.domain.Staff
import com.google.gson.annotations.SerializedName

/**
 * One class of the Connect schedule (ConnectClassApi.getClasses): its ids, spots, time (date and
 * times as "M/d/yyyy" and "HH:mm:ss" strings in the location's zone), staff, room and the user's
 * visit status. The room comes as "resource".
 */
data class ClassTypeResponse(
    val id: Long,
    val programId: Long,
    val classTypeId: Long,
    val classDescriptionId: Long,
    val name: String?,
    val description: String?,
    val capacity: Int,
    val numberRegistered: Int,
    val location: Location,
    val dateString: String?,
    val startTimeString: String?,
    val endTimeString: String?,
    val status: Status?,
    val staff: Staff?,
    val substitute: Boolean,
    val contentFormats: List<String>?,
    val waitlistID: Long?,
    val waitlistPosition: Int?,
    val visits: List<ClassVisit>?,
    @SerializedName("resource") val room: Room?,
    val prerequisiteNotes: String?,
) {
    /** The user's visit status in the class (1 booked, 13 waitlisted, ...). */
    data class Status(val id: Int, val name: String?)

    /** The user's visit of the class. */
    data class ClassVisit(val siteVisitId: Long, val livestreamLink: String?)

    data class Room(val id: Long, val name: String?)
}
