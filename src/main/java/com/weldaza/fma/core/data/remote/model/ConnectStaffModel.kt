package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/** A staff member as the Connect v3 API lists them. */
data class ConnectStaffModel(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String?,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("gender") val gender: String?,
    @SerializedName("bio") val bio: String?,
    @SerializedName("sortOrder") val sortOrder: Int,
    @SerializedName("offersClasses") val offersClasses: Boolean,
    @SerializedName("offersAppointments") val offersAppointments: Boolean,
)
