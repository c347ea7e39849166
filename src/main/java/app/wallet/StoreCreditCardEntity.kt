/*
 * Carries cardholder, card number, expiry and billing address fields. All are nullable strings
 * defaulting to null, so any subset may be supplied.
 */
package app.wallet

data class StoreCreditCardEntity(
  val cardHolderName: String? = null,
  val cardNumber: String? = null,
  val billingAddress: String? = null,
  val billingState: String? = null,
  val billingCity: String? = null,
  val billingPostalCode: String? = null,
  val expirationMonth: String? = null,
  val expirationYear: String? = null
)
