package com.galrelor.android.api.sales.model.pos.packages

import androidx.annotation.Keep
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.pos.Pricing
import com.google.gson.annotations.SerializedName

/** A package put in a cart; a contract package carries the payment method its autopays use. */
@Keep
data class CartPackage(
    @SerializedName("Id") val id: String? = null,
    @SerializedName("CatalogPackage") val catalogPackage: CatalogPackage? = null,
    @SerializedName("Pricing") val pricing: Pricing? = null,
    @SerializedName("ContractPaymentMethod") var contractPaymentMethod: PaymentMethod? = null,
)
