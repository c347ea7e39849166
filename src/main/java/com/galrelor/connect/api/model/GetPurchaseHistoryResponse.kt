package com.galrelor.connect.api.model

import com.google.gson.annotations.SerializedName

/**
 * One purchase of a client at a site, as the Connect purchase history lists it. The app reads it
 * through the short accessors: a() the item's description, b() the amount paid, c() the item's
 * price, d() the sale it belongs to.
 */
class GetPurchaseHistoryResponse(
    @SerializedName("description") private val description: String,
    @SerializedName("amountPaid") private val amountPaid: Double,
    @SerializedName("price") private val price: Float,
    @SerializedName("sale") private val sale: Sale,
) {
    fun a() = description
    fun b() = amountPaid
    fun c() = price
    fun d() = sale

    /** The sale: c() is when it was made, as ISO local date-time ("2024-05-01T09:30:00"). */
    class Sale(
        @SerializedName("saleDateTime") private val saleDateTime: String,
    ) {
        fun c() = saleDateTime
    }
}
