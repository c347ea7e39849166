package com.galrelor.android.api.sales.model.pos

import androidx.annotation.Keep
import com.galrelor.android.api.sales.model.payments.BillingInfo
import com.google.gson.annotations.SerializedName

/** A new card to store for the client (and, when [isDefault], to use by default). */
@Keep
data class ConnectCreditCardPaymentAddRequest(
    @SerializedName("CardNumber") val cardNumber: String,
    @SerializedName("CardType") val cardType: String?,
    @SerializedName("ExpirationMonth") val expirationMonth: Int,
    @SerializedName("ExpirationYear") val expirationYear: Int,
    @SerializedName("BillingInfo") val billingInfo: BillingInfo?,
    @SerializedName("IsAmex") val isAmex: Boolean,
    @SerializedName("IsDefault") val isDefault: Boolean,
    @SerializedName("AccountId") val accountId: String?,
)
