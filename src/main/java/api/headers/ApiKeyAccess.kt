/*
 * Authenticates requests through a single Api-Key header holding the endpoint's v3ApiKey; the base
 * path and the body are both empty strings.
 */
package api.headers

import access.AccessParams
import com.galrelor.connect.utils.Endpoint

// Purpose: Access parameters for API key authentication.

class ApiKeyAccess(private val endpoint: Endpoint) : AccessParams() {

    companion object {}

    override fun getHeaders(): Map<String, String> {
        return mapOf("Api-Key" to endpoint.v3ApiKey)
    }

    override fun getBasePath(): String {
        return ""
    }

    override fun getBody(): String {
        return ""
    }
}
