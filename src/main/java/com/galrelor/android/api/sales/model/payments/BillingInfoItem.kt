package com.galrelor.android.api.sales.model.payments

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A stored billing entry (card) of the user. */
@Keep
data class BillingInfoItem(
    @SerializedName("Id") val id: Long = 0,
    @SerializedName("PaymentMethodId") val paymentMethodId: String? = null,
    @SerializedName("CardLastFour") val cardLastFour: String? = null,
)
