package com.weldaza.fma.core.data.remote.model

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * Waitlisting holds the data of a single waitlisting.
 *
 * @property id Unique identifier of the waitlist item.
 * @property position Position of the waitlist item within the waitlist.
 */
@StabilityInferred(parameters = 1)
data class Waitlisting(
    @SerializedName(value = "WaitlistId", alternate = ["waitlistId"])
    val id: Long,
    @SerializedName(value = "WaitlistPosition", alternate = ["waitlistPosition"])
    val position: Int,
)
