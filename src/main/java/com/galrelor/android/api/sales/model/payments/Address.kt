/*
 * A postal address sent with billing info, holding the street as a list of lines.
 */
package com.galrelor.android.api.sales.model.payments

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class Address {
    @SerializedName("Street") var street: List<String>? = null

    /** A one-line street address. */
    fun setStreet(street: String?) {
        // A null clears the street; any other value becomes a one-line list.
        this.street = street?.let { listOf(it) }
    }
    @SerializedName("City") var city: String? = null
    @SerializedName("StateCode") var stateCode: String? = null
    @SerializedName("PostalCode") var postalCode: String? = null
    @SerializedName("CountryCode") var countryCode: String? = null
}
