package com.galrelor.android.api.sales.model.pos.packages

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A catalog feed the server prepared, to be paged through by id until it expires. */
@Keep
data class CatalogFeedReference(
    @SerializedName("CatalogFeedId") val catalogFeedId: String? = null,
    @SerializedName("ExpiresIn") val expiresIn: Int? = null,
)
