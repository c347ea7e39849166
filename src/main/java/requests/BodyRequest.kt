/*
 * A Volley request that sends an optional UTF-8 JSON body and reads the answer with
 * parseGsonResponse.
 */
package requests

import com.android.volley.NetworkResponse
import com.android.volley.Response

/** A request that sends [content] as its JSON body and parses the JSON answer into [clazz]. */
open class BodyRequest<V>(
    method: Int,
    url: String,
    private val clazz: Class<V>,
    headers: Map<String, String>?,
    private val content: String?,
    private val listener: Response.Listener<V>?,
    errorListener: Response.ErrorListener?,
) : RequestHandle<V>(method, url, headers, errorListener) {

    /**
     * For calls without a body; the content is null, so no body is sent.
     */
    constructor(
        method: Int,
        url: String,
        clazz: Class<V>,
        headers: Map<String, String>?,
        listener: Response.Listener<V>?,
        errorListener: Response.ErrorListener?,
    ) : this(method, url, clazz, headers, null, listener, errorListener)

    override fun getBodyContentType(): String = "application/json; charset=utf-8"

    /**
     * A null content gives a null body, so the request is sent without one.
     */
    override fun getBody(): ByteArray? = content?.toByteArray(Charsets.UTF_8)

    override fun parseNetworkResponse(response: NetworkResponse): Response<V> = parseGsonResponse(response, clazz)

    /**
     * The response is null when the answer body is empty, and it is dropped when there is no
     * listener.
     */
    override fun deliverResponse(response: V) {
        listener?.onResponse(response)
    }
}
