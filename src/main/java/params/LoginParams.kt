package params

/**
 * Credentials for a password sign-in; [managedUserId] is set when signing in on behalf of a managed user.
 */
data class LoginParams(
    val username: String,
    val password: String,
    val managedUserId: String? = null
)
