package profile

/**
 * Encapsulation container for the subscriber whose site settings we want and whether cached
 * settings will do.
 */
data class ClientProfileSettingsParam(
    val subscriberId: String,
    val isCache: Boolean? = null
)
