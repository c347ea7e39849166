package io

import com.stripe.android.uicore.address.CountryAddressSchema

/**
 * Provides a list of [CountryAddressSchema].
 */
interface AddressSchemaProvider {
    /**
     * The interface fixes no order or size for the returned list.
     */
    fun getAddressSchemas(): List<CountryAddressSchema>
}
