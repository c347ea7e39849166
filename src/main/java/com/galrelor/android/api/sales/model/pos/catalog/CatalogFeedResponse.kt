package com.galrelor.android.api.sales.model.pos.catalog

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** One page of a catalog feed. */
@Keep
data class CatalogFeedResponse(
    @SerializedName("CatalogFeedId") val catalogFeedId: String? = null,
    @SerializedName("ExpirationDate") val expirationDate: String? = null,
    @SerializedName("Skip") val skip: Int = 0,
    @SerializedName("Top") val top: Int = 0,
    @SerializedName("Items") val items: List<CatalogItemOrPackageContainer> = emptyList(),
)
