/*
 * Wraps a serializable array of pricing options under the names key and gives it value-based
 * equality, hashing and text.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
class ServicePricingOptionResponse (
    val names: Array<ServicePricingOption>
) {
    /**
     * Arrays compare by reference, so contentEquals is used to check the length and then each
     * element pair in order with ServicePricingOption.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServicePricingOptionResponse) return false

        if (!names.contentEquals(other.names)) return false

        return true
    }

    override fun hashCode(): Int {
        return names.contentHashCode()
    }

    override fun toString(): String {
        return "ServicePricingOptionResponse(names=${names.contentToString()})"
    }
}
