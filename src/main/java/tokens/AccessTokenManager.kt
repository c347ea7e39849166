package tokens

import android.content.Context
import access.AccessParams
import app.api.ApiClient
import com.android.volley.RequestQueue

/**
 * The access the configuration service's requests go out with: the API key headers, the shared
 * request queue and the client that sends them (set once the manager is built).
 */
class AccessTokenManager private constructor(
    val apiKeyAccess: AccessParams,
    val requestQueue: RequestQueue,
    val context: Context,
) {
    var apiClient: ApiClient? = null

    companion object {
        fun create(apiKeyAccess: AccessParams, requestQueue: RequestQueue, context: Context): AccessTokenManager =
            AccessTokenManager(apiKeyAccess, requestQueue, context.applicationContext)
    }
}
