package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/** A class instance shown in a Home module. Every field may be absent. */
data class ClassInstanceModuleData(
    @SerializedName("classInstanceId") val classInstanceId: Long?,
    @SerializedName("contentFormats") val contentFormats: List<String>?,
    @SerializedName("livestreamMeetingLink") val livestreamMeetingLink: String?,
    @SerializedName("bookabilityStatus") val bookabilityStatus: Status?,
    @SerializedName("waitlisting") val waitlisting: Waitlisting?,
    @SerializedName("programType") val programType: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("date") val date: String?,
    @SerializedName("startTime") val startTime: String?,
    @SerializedName("durationInMinutes") val durationInMinutes: Int?,
    @SerializedName("location") val location: HomeLocation?,
    @SerializedName("staff") val staff: Staff?,
    @SerializedName("guestData") val guestData: GuestData?,
)
