package com.galrelor.android.api.sales.model.payments

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The card holder's name and billing address sent with a new card. */
@Keep
class BillingInfo {
    @SerializedName("Name") var name: String? = null
    @SerializedName("Address") var address: Address? = null
}
