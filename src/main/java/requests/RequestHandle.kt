package requests

import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.Response

/**
 * A Volley request whose headers can still be added to after it is built, so the client can put
 * the bearer token on it just before it is sent.
 */
abstract class RequestHandle<T>(
    method: Int,
    url: String,
    headers: Map<String, String>?,
    errorListener: Response.ErrorListener?,
) : Request<T>(method, url, errorListener) {

    private val requestHeaders = HashMap<String, String>(headers ?: emptyMap())

    constructor(method: Int, url: String, errorListener: Response.ErrorListener?) : this(method, url, null, errorListener)

    fun setHeader(name: String, value: String) {
        requestHeaders[name] = value
    }

    fun addHeader(name: String, value: String) = setHeader(name, value)

    @Throws(AuthFailureError::class)
    override fun getHeaders(): MutableMap<String, String> = requestHeaders
}
