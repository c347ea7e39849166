package com.galrelor.android.api.sales.model.payments

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Why a payment of a cart did not go through; a card that needs 3-D Secure gives the page to open. */
@Keep
data class PaymentProcessingFailure(
    @SerializedName("Reason") val reason: String? = null,
    @SerializedName("AuthenticationRedirectUrl") val authenticationRedirectUrl: String? = null,
)
