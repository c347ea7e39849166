/*
 * Posts a SOAP envelope to one XML API service and reads the answer into a LorreNor response. The
 * URL is the API base plus "xml/" plus the service; for example, "ClientService.asmx" gives the
 * base followed by "xml/ClientService.asmx". The default headers are extended with a SOAPAction
 * header, and the parser picks the result element out of the answer.
 */
package requests

import app.api.ApiClient
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.galrelor.connect.utils.EndpointUtils
import com.weldaza.fma.model.BaseLorreNorResponse
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser
import java.io.StringReader
import java.nio.charset.Charset
import lorrenor.parsers.XmlElementFinder

/**
 * A call of the XML (SOAP) API: [envelope] is posted to [service] with its SOAP action, and the
 * answer's result element is read by [parser].
 */
abstract class LorreNorXmlRequest<T : BaseLorreNorResponse>(
    service: String,
    soapAction: String,
    private val envelope: String,
    private val parser: BaseLorreNorResponseParser<T>,
    private val listener: Response.Listener<T>,
    errorListener: Response.ErrorListener,
) : RequestHandle<T>(
    Request.Method.POST,
    EndpointUtils.getEndpoint().api + "xml/" + service,
    EndpointUtils.getDefaultHeaders() + ("SOAPAction" to soapAction),
    errorListener,
) {
    /**
     * Matches the UTF-8 encoding that getBody uses for the envelope.
     */
    override fun getBodyContentType(): String = "text/xml; charset=utf-8"

    override fun getBody(): ByteArray = envelope.toByteArray(Charsets.UTF_8)

    override fun parseNetworkResponse(response: NetworkResponse): Response<T> = try {
        // Decodes the answer with the charset its headers name, falling back to UTF-8, and treats
        // a missing body as empty.
        val xml = String(response.data ?: ByteArray(0), Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")))
        // Finds the parser's root element and parses just that element.
        val result = XmlElementFinder.parseElement(StringReader(xml), parser.rootTagName, parser)
        Response.success(result, HttpHeaderParser.parseCacheHeaders(response))
    } catch (e: Exception) {
        // Any failure while decoding or parsing goes to the error listener as a ParseError.
        Response.error(ParseError(e))
    }

    override fun deliverResponse(response: T) {
        listener.onResponse(response)
    }

    /** Sends the request on the app's Volley queue. */
    fun execute() {
        ApiClient.getInstance().requestQueue.add(this)
    }
}
