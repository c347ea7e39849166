package calledex.evaluator

/**
 * Context information used for evaluating feature flags
 */
data class FlagContext(
    val siteId: String? = null,
    val brandId: String? = null,
    val locationId: String? = null,
    val ownerId: String? = null,
    val country: String? = null,
    val area: String? = null,
    val appVersion: String, // App version for version-based restrictions
    val platform: String = defaultPlatform
)
