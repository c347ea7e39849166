/*
 * Holds an optional description and recurring flag, both defaulting to null.
 */
package contract

data class ContractItemViewData(
    val description: String? = null,
    val isRecurring: Boolean? = null
)
