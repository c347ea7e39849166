/*
 * Pairs an optional session length id with its optional time length from JSON.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

data class SessionLength(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("timeLength")
    val timeLength: Int?
)
