package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/** One page of a studio's staff from the Connect v3 API, with the total count in [meta]. */
data class ConnectStaffResponse(
    @SerializedName("data") val data: List<ConnectStaffModel>?,
    @SerializedName("meta") val meta: Meta?,
) {
    data class Meta(@SerializedName("page") val page: Page?)

    data class Page(@SerializedName("total") val total: Int?)
}
