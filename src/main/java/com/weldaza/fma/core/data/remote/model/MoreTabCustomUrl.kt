package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A link the studio adds to the More tab. */
data class MoreTabCustomUrl(
    @SerializedName("tab_name")
    val tabName: String?,
    @SerializedName("url")
    val url: String?,
) : Serializable
