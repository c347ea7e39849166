package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/** One entry of a promo list: `{promo: {title, full_url, link, number}}`. */
data class PromoEntity(
    @SerializedName("promo") val promo: PromoItem?,
) {
    data class PromoItem(
        @SerializedName("title") val title: String?,
        @SerializedName("full_url") val fullUrl: String?,
        @SerializedName("link") val link: String?,
        @SerializedName("number") val number: Int?,
    )
}
