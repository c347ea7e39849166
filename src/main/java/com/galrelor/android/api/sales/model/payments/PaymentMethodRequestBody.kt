/*
 * Request body that sends the intended purchase location id under the JSON name
 * intendedPurchaseMasterLocationId, as a Java-serializable PaymentMethod.
 */
package com.galrelor.android.api.sales.model.payments

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class PaymentMethodRequestBody(

        @SerializedName("intendedPurchaseMasterLocationId")
        var intendedPurchaseMasterLocationId: String? = null

) : PaymentMethod(), Serializable
