package com.galrelor.android.api.sales.model.pos.cart

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Why a cart is abandoned; sent with the abandon call. A reset names what started over. */
@Keep
class CartAbandonReason {
    @SerializedName("Reason")
    var reason: String = "UserCancelled"
        private set

    @SerializedName("Details")
    var details: String? = null
        private set

    fun setAsReset(details: String): CartAbandonReason = apply {
        reason = "Reset"
        this.details = details
    }
}
