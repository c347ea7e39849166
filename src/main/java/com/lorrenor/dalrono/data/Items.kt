/*
 * Mutable kotlinx-serializable record of one cart item, holding the identifiers, dates, counts,
 * flags, add-ons and discounts a booking or purchase can carry, with every field left unset until
 * filled.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding succeeds when a key is absent. Scalars start as null,
 * while lists start as new empty ArrayLists per instance, so list fields are never null after
 * construction.
 */
@Serializable
data class Items(
    var cartItemId: String?                      = null,
    var itemType: String?                        = null,
    var appointmentServiceId: String?            = null,
    var staffSpecificationId: String?            = null,
    var staffRequested: Boolean?                 = null,
    var addOns: ArrayList<String>                = arrayListOf(),
    var agreementTermsAccepted: Boolean?         = null,
    var startDate: String?                      = null,
    var startDateTime: String?                  = null,
    var pricingOptionId: String?                 = null,
    var quantity: Int?                           = null,
    var classInstanceId: String?                 = null,
    var courseScheduleId: String?                = null,
    var selectedInstances : ArrayList<String>    = arrayListOf(),
    var spotNumber: Int?                         = null,
    var waitlist: Boolean?                       = null,
    var discounts: ArrayList<PricingOptionItemDiscount> = arrayListOf(),
    var contractId: String?                      = null,
    var notes: String?                           = null
)
