package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/** One guest of a visit. */
data class Guest(
    @SerializedName(value = "BookingId", alternate = ["bookingId"]) val bookingId: String?,
    @SerializedName(value = "Name", alternate = ["name"]) val name: String?,
    @SerializedName(value = "ReservedSpot", alternate = ["reservedSpot"]) val reservedSpot: String?,
    @SerializedName(value = "CancellabilityStatus", alternate = ["cancellabilityStatus"]) val cancellabilityStatus: String?,
)
