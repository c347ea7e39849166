package com.galrelor.android.api.sales.model.pos

import androidx.annotation.Keep
import com.galrelor.android.api.sales.model.pos.cart.CartItemDiscount
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/** Prices of a catalog or cart item, as the sales API returns them. */
@Keep
data class Pricing(
    @SerializedName("BasePrice") val basePrice: BigDecimal? = null,
    @SerializedName("AskingPrice") val askingPrice: BigDecimal? = null,
    @SerializedName("PurchasingPrice") val purchasingPrice: BigDecimal? = null,
    @SerializedName("DiscountPrice") val discountPrice: BigDecimal? = null,
    @SerializedName("AutopayPrice") val autopayPrice: BigDecimal? = null,
    @SerializedName("RecurringPrice") val recurringPrice: BigDecimal? = null,
    @SerializedName("NetPrice") val netPrice: BigDecimal? = null,
    @SerializedName("Discount") val discount: BigDecimal? = null,
    @SerializedName("Tax") val tax: BigDecimal? = null,
    @SerializedName("Discounts") val discounts: List<CartItemDiscount> = emptyList(),
)
