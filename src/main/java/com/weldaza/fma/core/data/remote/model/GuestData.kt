package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/** The guests booked with a visit, and whether the booking is for the guests only. */
data class GuestData(
    @SerializedName(value = "GuestOnlyBooking", alternate = ["guestOnlyBooking"]) val guestOnlyBooking: Boolean?,
    @SerializedName(value = "Guests", alternate = ["guests"]) val guests: List<Guest>?,
)
