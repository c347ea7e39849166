package model

/**
 * The body of a nonce request (`POST auth/nonce`): how long, in seconds, the nonce should stay valid.
 */
data class CartStore(
    val ttlSeconds: Int,
)
