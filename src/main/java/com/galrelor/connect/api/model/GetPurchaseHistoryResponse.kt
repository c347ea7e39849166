package com.galrelor.connect.api.model

import com.google.gson.annotations.SerializedName

/**
 * One purchase of a client at a site, as the Connect purchase history lists it. The app reads it
 * through the accessors: description() the item's description, amountPaid() the amount paid,
 * price() the item's price, sale() the sale it belongs to.
 */
class GetPurchaseHistoryResponse(
    @SerializedName("description") private val description: String,
    @SerializedName("amountPaid") private val amountPaid: Double,
    @SerializedName("price") private val price: Float,
    @SerializedName("sale") private val sale: Sale,
) {
    fun description() = description
    fun amountPaid() = amountPaid
    fun price() = price
    fun sale() = sale

    /** The sale: saleDateTime() is when it was made, as ISO local date-time ("2024-05-01T09:30:00"). */
    class Sale(
        @SerializedName("saleDateTime") private val saleDateTime: String,
    ) {
        fun saleDateTime() = saleDateTime
    }
}
