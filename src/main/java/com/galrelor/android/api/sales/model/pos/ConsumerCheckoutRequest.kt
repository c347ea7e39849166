package com.galrelor.android.api.sales.model.pos

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Body of a consumer checkout of the current cart. */
@Keep
data class ConsumerCheckoutRequest @JvmOverloads constructor(
    @SerializedName("PaymentAuthenticationCallbackUrl") val paymentAuthenticationCallbackUrl: String?,
    @SerializedName("Test") val test: Boolean?,
    @SerializedName("PaymentMethodNonce") val paymentMethodNonce: String?,
    @SerializedName("SubscriberId") val subscriberId: String?,
    @SerializedName("SessionId") val sessionId: String? = null,
    @SerializedName("SupportsAsyncCheckout") val supportsAsyncCheckout: Boolean? = null,
)
