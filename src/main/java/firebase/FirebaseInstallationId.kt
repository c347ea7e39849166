package firebase

/**
 * Represents a Firebase Installation ID
 */
data class FirebaseInstallationId(
    val fid: String?,
    val authToken: String?
)
