package requests

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import java.nio.charset.Charset

private val gson = Gson()

/** Parses a JSON response into [clazz]; an empty body or a [Void] type gives null. */
internal fun <V> parseGsonResponse(response: NetworkResponse, clazz: Class<V>): Response<V> = try {
    val json = String(response.data ?: ByteArray(0), Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")))
    val parsed = if (clazz == Void::class.java || json.isBlank()) null else gson.fromJson(json, clazz)
    Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response))
} catch (e: Exception) {
    Response.error(ParseError(e))
}
