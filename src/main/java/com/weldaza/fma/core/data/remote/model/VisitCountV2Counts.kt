/*
 * Holds version two visit counts: a total and separate figures for classes, enrollments,
 * appointments and arrivals. Absent keys stay null.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

data class VisitCountV2Counts(
    @SerializedName("total") val total: Int? = null,
    @SerializedName("classes") val classes: Int? = null,
    @SerializedName("enrollments") val enrollments: Int? = null,
    @SerializedName("appointments") val appointments: Int? = null,
    @SerializedName("arrivals") val arrivals: Int? = null,
)
