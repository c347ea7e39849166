/*
 * Groups a consumer's cards and account; both default to null when absent.
 */
package app.wallet

data class ConsumerWalletEntity(
  val creditCards: List<ConsumerCreditCard>? = null,
  val account: ConsumerAccount? = null
)
