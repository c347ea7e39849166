package com.galrelor.fitmetrix.api.model.performancemetricsv2

import com.google.gson.annotations.SerializedName

/** The recorded figures of an appointment and the settings they were recorded with. */
data class Metrics(
    @SerializedName("details") val details: Details,
    @SerializedName("settings") val settings: Settings,
)
