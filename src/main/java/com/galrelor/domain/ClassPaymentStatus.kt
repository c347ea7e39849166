package com.galrelor.domain

import com.google.gson.annotations.SerializedName

/**
 * How the user would pay for a class: 0 has a payment method, 1 free, 2 unpaid, 3 requires
 * payment, 4 appointment request.
 */
data class ClassPaymentStatus(
    @SerializedName(value = "code", alternate = ["Code"]) val code: Int,
)
