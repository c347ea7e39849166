/*
 * Adds the refresh token to the base parameters, using the refresh-token grant type.
 */
package auth.oauth

open class RefreshTokenRequest(
    private val refresh_token: String,
    scope: String? = null,
    additionalParameters: Map<String, Any> = emptyMap(),
) :
    TokenRequest(OAuthGrantTypes.refreshTokenGrant, scope, additionalParameters) {

    override fun buildParams(): Map<String, Any> {
        // This is written after the base parameters, so it wins over a "refresh_token" key passed
        // in additionalParameters.
        return super.buildParams().toMutableMap().apply {
            put("refresh_token", refresh_token)
        }
    }

}
