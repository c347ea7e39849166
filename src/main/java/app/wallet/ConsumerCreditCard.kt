/*
 * Describes a consumer's card; every field defaults to null, so callers may set any subset.
 */
package app.wallet

data class ConsumerCreditCard(
    val id: String? = null,
    val lastFour: String? = null,
    val cardType: String? = null,
    val expirationMonth: String? = null,
    val expirationYear: String? = null,
    val storedWithBusiness: Boolean? = null
  )
