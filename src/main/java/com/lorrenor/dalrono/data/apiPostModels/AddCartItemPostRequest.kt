/*
 * Request bodies for adding items to a cart, one data class per kind of item: course schedules,
 * class instances, appointment services and purchase options. Each is marked for
 * kotlinx.serialization on its own.
 */
package com.lorrenor.dalrono.data.apiPostModels

import kotlinx.serialization.Serializable

sealed class AddCartItemPostRequest {
    @Serializable
    data class AddCourseScheduleRequest(
        val courseScheduleId: String,
        val selectedInstances: List<String>? = null,
        val guestId: String? = null
    ) : AddCartItemPostRequest()

    /**
     * spotNumber is nullable but has no default, so callers must still pass it, even as null.
     */
    @Serializable
    data class AddClassInstanceRequest(
        val classInstanceId: String,
        val spotNumber: Int?,
        val waitlist: Boolean,
        val guestId: String? = null
    ) : AddCartItemPostRequest()

    /**
     * No field here has a default, so each must be given. Because addons is an Array, data class
     * equality compares it by reference.
     */
    @Serializable
    data class AddServiceRequest(
        val appointmentServiceId: String?,
        val staffSpecificationId: String?,
        val staffRequested: Boolean,
        val startDateTime: String?,
        val addons: Array<String>?,
        val notes: String?
    ) : AddCartItemPostRequest()

    @Serializable
    data class AddPurchaseOptionRequest(
        val pricingOptionId: String,
        val quantity: Int,
        val guestId: String? = null
    ) : AddCartItemPostRequest()

    // Nested here but not a subtype of AddCartItemPostRequest.
    @Serializable
    data class AddContractRequest(
        val contractId: String,
        val guestId: String?
    )
}
