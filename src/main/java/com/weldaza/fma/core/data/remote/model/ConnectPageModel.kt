/*
 * Paging metadata that Gson reads from the "Limit", "Offset" and "Total" JSON keys.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

data class ConnectPageModel(
    @SerializedName("Limit")
    val limit: Int,
    @SerializedName("Offset")
    val offset: Int,
    @SerializedName("Total")
    val total: Int,
)
