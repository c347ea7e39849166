/*
 * Gson wrapper for paging metadata; "Page" may be absent or null.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

data class ConnectMetaModel(
    @SerializedName("Page")
    val page: ConnectPageModel?,
)
