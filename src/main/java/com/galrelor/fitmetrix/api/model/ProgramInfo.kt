package com.galrelor.fitmetrix.api.model

import com.google.gson.annotations.SerializedName

/** The program a rank belongs to. */
class ProgramInfo(
    @SerializedName("name") private val name: String?,
) {
    fun name() = name
}
