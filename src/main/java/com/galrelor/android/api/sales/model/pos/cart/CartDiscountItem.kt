/*
 * Holds a discount applied to a cart together with the catalog discount it came from. Every field
 * is nullable and is null when the JSON omits it.
 */
package com.galrelor.android.api.sales.model.pos.cart

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A discount (promo code) applied to a cart. */
@Keep
data class CartDiscountItem(
    @SerializedName("Id") val id: String? = null,
    @SerializedName("CatalogDiscountItem") val catalogDiscountItem: CatalogDiscountItem? = null,
) {
    /**
     * Properties keeps the catalog discount's free-form string settings exactly as sent.
     */
    @Keep
    data class CatalogDiscountItem(
        @SerializedName("Id") val id: String? = null,
        @SerializedName("Name") val name: String? = null,
        @SerializedName("DiscountType") val discountType: String? = null,
        @SerializedName("Properties") val properties: Map<String, String>? = null,
    )
}
