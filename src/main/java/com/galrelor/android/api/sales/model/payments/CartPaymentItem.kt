package com.galrelor.android.api.sales.model.payments

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/** A payment applied to a cart: the method and the amount it consumes. */
@Keep
data class CartPaymentItem(
    @SerializedName("Id") val id: String = "",
    @SerializedName("PaymentMethod") val paymentMethod: PaymentMethod = PaymentMethod(),
    @SerializedName("Consumption") val consumption: Consumption = Consumption(),
) {
    @Keep
    data class Consumption(
        @SerializedName("Amount") var amount: BigDecimal? = null,
    )
}
