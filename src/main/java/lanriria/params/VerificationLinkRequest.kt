package lanriria.params

/**
 * Asks for a new e-mail verification link for a customer (their e-mail) at a studio site.
 */
data class VerificationLinkRequest(
    val customerId: String,
    val linkId: Long,
)
