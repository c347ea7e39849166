package com.galrelor.android.api.sales.model.pos.cart

import androidx.annotation.Keep
import com.galrelor.android.api.sales.model.pos.catalog.ItemMetadata
import com.google.gson.annotations.SerializedName

/** The payment templates the sales API gives for a Stripe-hosted (web or Google Pay) payment. */
@Keep
data class StripeUIPayment(
    @SerializedName("Templates") val templates: List<Template> = emptyList(),
) {
    @Keep
    data class Template(
        @SerializedName("Type") val type: String? = null,
        @SerializedName("Metadata") val metadata: List<ItemMetadata> = emptyList(),
    )
}
