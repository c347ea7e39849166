/*
 * Holds a room's numeric id and optional name from JSON, accepting capitalized or lowercase keys,
 * and is Java-serializable.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Room(
    @SerializedName(value = "Id", alternate = ["id"])
    var id: Int = 0,
    @SerializedName(value = "Name", alternate = ["name"])
    var name: String? = null
) : Serializable
