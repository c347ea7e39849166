package model

/**
 * What an FTC contract-screenshot audit upload belongs to: the studio (site), the contract, the
 * client and the cart. [orderId] is known only once checkout has finished and is sent with the
 * upload confirmation.
 */
data class FTCMetadata(
    val siteId: String,
    val contractId: String,
    val clientId: String,
    val cartId: String,
    var orderId: String? = null,
)
