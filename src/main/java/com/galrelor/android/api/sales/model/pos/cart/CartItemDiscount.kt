package com.galrelor.android.api.sales.model.pos.cart

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/** The share of a cart discount taken off one cart item. */
@Keep
data class CartItemDiscount(
    @SerializedName("CartDiscountItemId") val cartDiscountItemId: String? = null,
    @SerializedName("Amount") val amount: BigDecimal? = null,
)
