package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * One schedule tab of a site as the server lists it: classes, enrollments, appointments, or a link
 * (tabData) when none of the three flags is set.
 */
data class SubscriberTab(
    @SerializedName("tabId") val tabId: Int,
    @SerializedName("name") val name: String,
    @SerializedName("sortOrder") val sortOrder: Int,
    @SerializedName("isReservation") val isReservation: Boolean,
    @SerializedName("isEnrollment") val isEnrollment: Boolean,
    @SerializedName("isAppointment") val isAppointment: Boolean,
    @SerializedName("groupIds") val groupIds: List<Int>?,
    @SerializedName("tabData") val tabData: String?
)
