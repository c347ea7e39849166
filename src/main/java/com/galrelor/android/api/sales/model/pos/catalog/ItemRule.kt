package com.galrelor.android.api.sales.model.pos.catalog

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A sale restriction of a catalog entry, e.g. rule "LocationRestrictions" with "Not Contains" ids. */
@Keep
data class ItemRule(
    @SerializedName("Rule") val rule: String? = null,
    @SerializedName("Operation") val operation: String? = null,
    @SerializedName("Values") val values: List<String>? = null,
)
