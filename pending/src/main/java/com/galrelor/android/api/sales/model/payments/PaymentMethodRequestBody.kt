package com.galrelor.android.api.sales.model.payments

import java.io.Serializable
import serialization.JsonFieldName

/**
 * Every property has a default, so a no-argument constructor also exists.
 */
data class PaymentMethodRequestBody(

        @JsonFieldName("intendedPurchaseMasterLocationId")
        var intendedPurchaseMasterLocationId: String? = null

) : PaymentMethod(), Serializable
