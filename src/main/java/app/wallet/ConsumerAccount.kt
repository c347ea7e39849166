/*
 * Holds an account id and balance, either of which may be null.
 */
package app.wallet

data class ConsumerAccount(
    val id: String?,
    val balance: Double?
  )
