package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * The body of a refused password sign-in: [type] names the reason (e.g. "unauthorized",
 * "migration-required"), and a migration carries the account it found.
 */
data class LoginError(
    @SerializedName("type") val type: String?,
    @SerializedName("detail") val detail: String?,
    @SerializedName("username") val username: String?,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("countryCode") val countryCode: String?,
)
