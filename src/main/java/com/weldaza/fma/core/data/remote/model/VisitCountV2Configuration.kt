/*
 * Carries JSON settings for version two visit counting: an overall enabled switch and one flag for
 * each category. Each flag is nullable, so an absent key stays null.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

data class VisitCountV2Configuration(
    @SerializedName("enabled") val enabled: Boolean? = null,
    @SerializedName("countClasses") val countClasses: Boolean? = null,
    @SerializedName("countEnrollments") val countEnrollments: Boolean? = null,
    @SerializedName("countAppointments") val countAppointments: Boolean? = null,
    @SerializedName("countArrivals") val countArrivals: Boolean? = null,
)
