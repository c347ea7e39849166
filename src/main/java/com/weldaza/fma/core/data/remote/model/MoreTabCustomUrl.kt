package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A custom link for the More tab, as the gym settings carry it.
 */
data class MoreTabCustomUrl(
    @SerializedName("tab_name")
    val tabName: String? = null,
    @SerializedName("url")
    val url: String? = null,
) : Serializable
