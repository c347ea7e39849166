package com.galrelor.fitmetrix.api.model

import com.google.gson.annotations.SerializedName

/** A colour as hex ("#a3f" or "#aa33ff") and as its name. */
class Color(
    @SerializedName("hex") private val hex: String?,
    @SerializedName("name") private val name: String?,
) {
    fun hex() = hex
    fun name() = name
}
