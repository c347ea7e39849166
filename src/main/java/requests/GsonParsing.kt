package requests

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import java.nio.charset.Charset
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime

// The legacy models' ZonedDateTime fields come as ISO strings, with an offset or in the studio's local time.
private val gson = GsonBuilder()
    .registerTypeAdapter(ZonedDateTime::class.java, JsonDeserializer { json, _, _ ->
        val text = json.asString
        runCatching { ZonedDateTime.parse(text) }.getOrElse { LocalDateTime.parse(text).atZone(ZoneId.systemDefault()) }
    })
    .create()

/** Parses a JSON response into [clazz]; an empty body or a [Void] type gives null. */
internal fun <V> parseGsonResponse(response: NetworkResponse, clazz: Class<V>): Response<V> = try {
    val json = String(response.data ?: ByteArray(0), Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")))
    val parsed = if (clazz == Void::class.java || json.isBlank()) null else gson.fromJson(json, clazz)
    Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response))
} catch (e: Exception) {
    Response.error(ParseError(e))
}
