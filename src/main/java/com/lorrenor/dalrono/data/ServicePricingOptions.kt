/*
 * Holds a service id, a cart item id and a list of pricing option strings as a serializable class,
 * with hand-written equality, hashing and text that cover all three fields.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
class ServicePricingOptions (
    private val serviceId: String? = null,
    val cartItemId: String? = null,
    val pricingOptions: ArrayList<String> = ArrayList()
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServicePricingOptions) return false

        if (serviceId != other.serviceId) return false
        if (cartItemId != other.cartItemId) return false
        // List equality goes element by element and depends on order, so the same strings in
        // another order make the objects unequal.
        if (pricingOptions != other.pricingOptions) return false

        return true
    }

    override fun hashCode(): Int {
        var result = serviceId?.hashCode() ?: 0
        result = 31 * result + (cartItemId?.hashCode() ?: 0)
        // The list defaults to empty rather than null, so its hash is used directly, and an empty
        // list adds 1.
        result = 31 * result + pricingOptions.hashCode()
        return result
    }

    override fun toString(): String {
        return "ServicePricingOptions(serviceId=$serviceId, cartItemId=$cartItemId, pricingOptions=$pricingOptions)"
    }
}
