package com.galrelor.android.api.sales.model.pos.catalog

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** One key/value entry of an item's metadata template. */
@Keep
data class ItemMetadata(
    @SerializedName("Key") val key: String? = null,
    @SerializedName("Value") var value: String? = null,
)
