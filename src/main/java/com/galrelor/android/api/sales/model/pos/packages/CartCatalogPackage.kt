package com.galrelor.android.api.sales.model.pos.packages

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Reference to a catalog package, as sent when adding it to a cart. */
@Keep
data class CartCatalogPackage(
    @SerializedName("Id") val id: String? = null,
)
