/*
 * Models one cart as encoded to or decoded from JSON with kotlinx.serialization, holding bookings,
 * items, guests, discounts, gift cards, payment choices, totals, documents and validation errors
 * in one flat object. Each property names its JSON key through SerialName, so renaming a Kotlin
 * property leaves the wire format unchanged.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each list defaults to an empty ArrayList and each scalar to null, so a payload that omits a key
 * still decodes; an explicit JSON null for a list key is rejected unless the decoder coerces input
 * values. The data class copy is shallow, so copies share the same mutable lists.
 */
@Serializable
data class DalronoCart(

    @SerialName("bookingsResult")
    val bookingsResult: ArrayList<CartBookingResult> = arrayListOf(),
    @SerialName("id")
    val id: String? = null,
    @SerialName("locationId")
    val locationId: String? = null,
    @SerialName("createdAt")
    val createdAt: String? = null,
    @SerialName("updatedAt")
    val updatedAt: String? = null,
    @SerialName("expiresAt")
    val expiresAt: String? = null,
    @SerialName("selectedPaymentMethods")
    val selectedPaymentMethods: ArrayList<SelectedPaymentMethods> = arrayListOf(),
    @SerialName("paymentAuthenticationCallbackUrl")
    val paymentAuthenticationCallbackUrl: String? = null,
    @SerialName("paymentAuthenticationRedirectUrl")
    val paymentAuthenticationRedirectUrl: String? = null,
    @SerialName("items")
    val items: ArrayList<Items> = arrayListOf(),
    @SerialName("purchaseItems")
    val purchaseItems: ArrayList<PurchaseItems> = arrayListOf(),
    @SerialName("addonServices")
    val addonServices: ArrayList<AddonService> = arrayListOf(),
    @SerialName("guests")
    val guests: ArrayList<Guests> = arrayListOf(),
    @SerialName("guestItems")
    val guestItems: ArrayList<GuestItems> = arrayListOf(),
    @SerialName("discounts")
    val discounts: ArrayList<CartDiscount> = arrayListOf(),
    @SerialName("giftCards")
    val giftCards: ArrayList<GiftCard> = arrayListOf(),
    @SerialName("totals")
    val totals: Totals? = null,
    @SerialName("status")
    val status: String? = null,
    @SerialName("documents")
    val documents: ArrayList<CartDocument> = arrayListOf(),
    @SerialName("purchaseResult")
    val purchaseResult: CartPurchaseResult? = null,
    @SerialName("referenceDetails")
    val referenceDetails: ReferenceDetails? = null,
    @SerialName("validationErrors")
    val validationErrors: ArrayList<CartValidationError> = arrayListOf(),
    @SerialName("version")
    val version: String? = null

)
