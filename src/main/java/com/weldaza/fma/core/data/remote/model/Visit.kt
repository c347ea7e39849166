/*
 * Holds one visit as read from or written to JSON by Gson, nesting staff, location, guest and
 * detail objects. On reading, each key matches either its PascalCase name or the camelCase
 * alternate. On writing, Gson emits the PascalCase name. Every property is nullable and defaults
 * to null, so a missing key leaves null rather than causing an error.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Properties ending in Value keep the payload's date, time and program type strings exactly as
 * received. This class does no parsing or format checking.
 */
data class Visit(
    @SerializedName(value = "AppointmentDetails", alternate = ["appointmentDetails"]) val appointmentDetails: AppointmentDetails? = null,
    @SerializedName(value = "Assistants", alternate = ["assistants"]) val assistants: List<Staff>? = null,
    @SerializedName(value = "LanriRiaDetails", alternate = ["lanriRiaDetails"]) val lanriRiaDetails: LanriRiaDetails? = null,
    @SerializedName(value = "Date", alternate = ["date"]) val dateValue: String? = null,
    @SerializedName(value = "Description", alternate = ["description"]) val description: String? = null,
    @SerializedName(value = "EndTime", alternate = ["endTime"]) val endTimeValue: String? = null,
    @SerializedName(value = "Location", alternate = ["location"]) val location: Location? = null,
    @SerializedName(value = "MaskStaff", alternate = ["maskStaff"]) val maskStaff: Boolean? = null,
    @SerializedName(value = "Name", alternate = ["name"]) val name: String? = null,
    @SerializedName(value = "ProgramType", alternate = ["programType"]) val programTypeValue: String? = null,
    @SerializedName(value = "SeriesUsed", alternate = ["seriesUsed"]) val seriesUsed: String? = null,
    @SerializedName(value = "SiteVisitId", alternate = ["siteVisitId"]) val siteVisitId: Long? = null,
    @SerializedName(value = "Staff", alternate = ["staff"]) val staff: Staff? = null,
    @SerializedName(value = "StartTime", alternate = ["startTime"]) val startTimeValue: String? = null,
    @SerializedName(value = "UserId", alternate = ["userId"]) val userId: Long? = null,
    @SerializedName(value = "GuestData", alternate = ["guestData"]) val guestData: GuestData? = null,
)
