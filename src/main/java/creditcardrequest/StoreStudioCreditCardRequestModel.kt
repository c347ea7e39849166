package creditcardrequest

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable and private, so values go in only through the constructor and cannot be
 * read outside this class.
 */
data class StoreStudioCreditCardRequestModel(
    @c_2(value = "billingStreetAddress") private val billingStreetAddress: String?,
    @c_2(value = "billingCity") private val billingCity: String?,
    @c_2(value = "billingState") private val billingState: String?,
    @c_2(value = "billingPostalCode") private val billingPostalCode: String?,
    @c_2(value = "billingName") private val billingName: String?,
    @c_2(value = "accountNumber") private val accountNumber: String?,
    @c_2(value = "expirationMonth") private val expirationMonth: String?,
    @c_2(value = "expirationYear") private val expirationYear: String?
)
