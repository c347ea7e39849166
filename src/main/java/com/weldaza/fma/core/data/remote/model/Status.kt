package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A status as the API names it: an id and its label.
 */
data class Status(
    @SerializedName(value = "Id", alternate = ["id"])
    val id: Int,
    @SerializedName(value = "Name", alternate = ["name"])
    val name: String?,
) : Serializable
