package com.lorrenor.dalrono.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Aggregates reference data such as location, staff, services, pricing and payment details.
 */
@Serializable
data class ReferenceDetails(
    val location: BusinessLocation? = BusinessLocation(),
    val staff: ArrayList<StaffDetails> = arrayListOf(),

    @SerialName("services")
    val serviceReferences: ArrayList<ServiceReference> = arrayListOf(),

    val pricingOptions: ArrayList<PricingOption> = arrayListOf(),
    val servicePricingOptions: ArrayList<ServicePricingOptions> = arrayListOf(),
    val passes: ArrayList<PassDetails> = arrayListOf(),
    val servicePasses: ArrayList<ServicePasses> = arrayListOf(),
    val acceptedPaymentMethods: ArrayList<AcceptedPaymentMethod> = arrayListOf(),
    val clientPaymentMethods: ArrayList<ClientPaymentMethod> = arrayListOf(),
    val bookabilities: ArrayList<Bookability> = arrayListOf(),
    val associatedIdentities: ArrayList<AssociatedIdentity> = arrayListOf(),
    val giftCards: ArrayList<GiftCardDetails> = arrayListOf(),
    val cancellationPolicies: ArrayList<ServiceGroupCancellationPolicy> = arrayListOf(),
    val memberships: ArrayList<Membership> = arrayListOf(),
    val referralCodes: ArrayList<ReferralCode> = arrayListOf()
)
