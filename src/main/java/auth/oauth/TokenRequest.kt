/*
 * Builds the form parameters for a token request from a grant type, an optional scope and
 * caller-supplied extras.
 */
package auth.oauth

open class TokenRequest(
    private val grant_type: OAuthGrantTypes,
    val scope: String?,
    @Transient private val additionalParameters: Map<String, Any>
) {

    open fun buildParams(): Map<String, Any> {
        return mutableMapOf<String, Any>().apply {
            putAll(grant_type.toGrantParams())
            scope?.let {
                putAll(mapOf("scope" to it))
            }
            // The extras go in last, so a key such as "scope" here replaces the value written
            // above.
            putAll(additionalParameters)
        }
    }
}
