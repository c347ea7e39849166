/*
 * Adds username and password to the base token parameters, using the password grant type.
 */
package auth.oauth

open class PasswordTokenRequest(
    private val username: String,
    private val password: String,
    scope: String? = null,
    additionalParameters: Map<String, Any> = emptyMap(),
) :
    TokenRequest(OAuthGrantTypes.passwordGrant, scope, additionalParameters) {

    override fun buildParams(): Map<String, Any> {
        // The credentials are put after the base map is built, so they overwrite any same-named
        // keys from additionalParameters.
        return super.buildParams().toMutableMap().apply {
            put("username", username)
            put("password", password)
        }
    }

}
