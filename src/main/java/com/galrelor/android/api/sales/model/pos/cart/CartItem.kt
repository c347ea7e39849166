package com.galrelor.android.api.sales.model.pos.cart

import androidx.annotation.Keep
import com.galrelor.android.api.sales.model.pos.Pricing
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.google.gson.annotations.SerializedName

/** A catalog item put in a cart, with its quantity and price. */
@Keep
data class CartItem(
    @SerializedName("Id") val id: String? = null,
    @SerializedName("Item") val item: CatalogItem? = null,
    @SerializedName("Quantity") val quantity: Int = 1,
    @SerializedName("Pricing") val pricing: Pricing? = null,
)
