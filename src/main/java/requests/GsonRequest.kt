/*
 * A Volley request that sends its params as a form and reads a JSON answer with parseGsonResponse.
 */
package requests

import com.android.volley.NetworkResponse
import com.android.volley.Response

/** A form-encoded request whose JSON answer is parsed with Gson into [clazz]. */
open class GsonRequest<V>(
    method: Int,
    url: String,
    private val clazz: Class<V>,
    headers: Map<String, String>?,
    private val params: Map<String, String>?,
    private val listener: Response.Listener<V>?,
    errorListener: Response.ErrorListener?,
) : RequestHandle<V>(method, url, headers, errorListener) {

    /**
     * Volley encodes these into the form body; a null map sends no body.
     */
    override fun getParams(): MutableMap<String, String>? = params?.toMutableMap()

    /**
     * An empty body or a Void type gives a null response.
     */
    override fun parseNetworkResponse(response: NetworkResponse): Response<V> = parseGsonResponse(response, clazz)

    override fun deliverResponse(response: V) {
        listener?.onResponse(response)
    }
}
