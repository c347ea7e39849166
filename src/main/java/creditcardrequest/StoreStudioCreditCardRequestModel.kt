/*
 * Gson request body carrying a card's billing address, holder name, account number and expiry, all
 * as nullable strings.
 */
package creditcardrequest

import com.google.gson.annotations.SerializedName

/**
 * The fields are private, so Gson reads them by reflection; each serialized name matches its
 * property name.
 */
data class StoreStudioCreditCardRequestModel(
    @SerializedName(value = "billingStreetAddress") private val billingStreetAddress: String?,
    @SerializedName(value = "billingCity") private val billingCity: String?,
    @SerializedName(value = "billingState") private val billingState: String?,
    @SerializedName(value = "billingPostalCode") private val billingPostalCode: String?,
    @SerializedName(value = "billingName") private val billingName: String?,
    @SerializedName(value = "accountNumber") private val accountNumber: String?,
    @SerializedName(value = "expirationMonth") private val expirationMonth: String?,
    @SerializedName(value = "expirationYear") private val expirationYear: String?
)
