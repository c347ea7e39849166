/*
 * Wraps an OAuth grant-type string and turns it into request parameters. Only the password and
 * refresh-token constants are visible outside the companion.
 */
package auth.oauth

@JvmInline
value class OAuthGrantTypes(val value: String) {

    /**
     * Always a single-entry map. For example, passwordGrant yields grant_type mapped to
     * "password".
     */
    fun toGrantParams(): Map<String, Any> {
        return mapOf("grant_type" to value)
    }

    companion object {
        private val PASSWORD_GRANT = OAuthGrantTypes("password")
        private val REFRESH_TOKEN_GRANT = OAuthGrantTypes("refresh_token")
        private val AUTHORIZATION_CODE_GRANT = OAuthGrantTypes("authorization_code")
        private val CLIENT_CREDENTIALS_GRANT = OAuthGrantTypes("client_credentials")

        val passwordGrant: OAuthGrantTypes
            get() = PASSWORD_GRANT

        val refreshTokenGrant: OAuthGrantTypes
            get() = REFRESH_TOKEN_GRANT
    }
}
