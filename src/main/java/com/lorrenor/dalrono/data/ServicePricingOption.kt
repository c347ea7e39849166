/*
 * Models one pricing option as a kotlinx.serialization class whose seven properties are all
 * nullable and default to null, so a decoded object missing any field still builds. Equality,
 * hashing and the text form are written by hand, and each covers all seven fields, private ones
 * included.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
class ServicePricingOption (
    val pricingOptionId: String? = null,
    private val businessId: String? = null,
    val name: String? = null,
    private val description: String? = null,
    val price: Double? = null,
    private val isSingleSession: Boolean? = null,
    val currency: Currency? = null
) {

    /**
     * Returns false at the first field that differs, and private fields count, so two options with
     * the same name and price but different descriptions are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServicePricingOption) return false

        if (pricingOptionId != other.pricingOptionId) return false
        if (businessId != other.businessId) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (price != other.price) return false
        if (isSingleSession != other.isSingleSession) return false
        if (currency != other.currency) return false

        return true
    }

    /**
     * Folds the same seven fields with multiplier 31, and a null field adds 0. For example, with
     * only pricingOptionId set, the result is its hash times 31^6, wrapping on Int overflow.
     */
    override fun hashCode(): Int {
        var result = pricingOptionId?.hashCode() ?: 0
        result = 31 * result + (businessId?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + (isSingleSession?.hashCode() ?: 0)
        result = 31 * result + (currency?.hashCode() ?: 0)
        return result
    }

    /**
     * Labels pricingOptionId as id in the output.
     */
    override fun toString(): String {
        return "ServicePricingOption(id=$pricingOptionId, businessId=$businessId, name=$name, description=$description, price=$price, isSingleSession=$isSingleSession, currency=$currency)"
    }
}
