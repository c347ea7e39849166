package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/** A staff member as the legacy Users API returns them. */
data class Staff(
    @SerializedName("id") val id: Long?,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("bio") val bio: String?,
    @SerializedName("gender") val gender: String?,
    @SerializedName("isAssistant") val isAssistant: Boolean?,
    @SerializedName("isReservationStaff") val isReservationStaff: Boolean?,
)
