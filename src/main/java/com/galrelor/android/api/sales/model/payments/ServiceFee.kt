package com.galrelor.android.api.sales.model.payments

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/** A fee the studio adds to a purchase, with its own taxes. */
@Keep
data class ServiceFee(
    @SerializedName("Description") val description: String? = null,
    @SerializedName("ExtendedDescription") val extendedDescription: String? = null,
    @SerializedName("Amount") val amount: BigDecimal? = null,
    @SerializedName("Taxes") val taxes: BigDecimal? = null,
)
