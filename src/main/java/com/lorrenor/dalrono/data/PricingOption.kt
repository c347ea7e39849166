package com.lorrenor.dalrono.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a pricing option.
 *
 * @property id The unique identifier for the pricing option.
 * @property name The name of the pricing option.
 * @property type The type of pricing option.
 * @property description A description of the pricing option.
 * @property price The <original> price of the pricing option.
 * @property memberPrice The price of the pricing option for members.
 * @property initialCredits The number of initial credits for the pricing option.
 * @property durationType The type of duration for the pricing option.
 * @property durationValue The duration value of the pricing option.
 * @property activationType The activation type of the pricing option.
 * @property grantsMembership The membership grant for the pricing option.
 * @property membershipRestrictions A list of membership restrictions for the pricing option.
 */


@Serializable
data class PricingOption (
    val id : String? = null,
    val name : String? = null,
    val type : String? = null,
    val description : String? = null,
    val price : Double? = null,
    val memberPrice : Double? = null,
    val initialCredits : Int? = null,
    val durationType : String? = null,
    val durationValue : Int? = null,
    val activationType : String? = null,
    val grantsMembership : String? = null,
    val membershipRestrictions: ArrayList<String> = ArrayList<String>(),
    val introOfferType : String? = null,
    @SerialName("details")
    val contractPricingDetails: ContractPricingOptionDetails? = null
) {
}
