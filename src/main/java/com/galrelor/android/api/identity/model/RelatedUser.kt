package com.galrelor.android.api.identity.model

import com.google.gson.annotations.SerializedName

/** A user the signed-in identity may act for (a family member), as the user gateway sends it. */
data class RelatedUser(
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("role") val role: String? = null,
    @SerializedName("userId") val userId: String? = null,
)
