/*
 * Turns a dot-separated JWT string into a header map and a typed payload using Gson. parse
 * Base64-decodes the first segment as header JSON and the second as payload JSON, then throws
 * IOException if either parses to null.
 */
package com.weldaza.fma.core.domain

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okio.ByteString.Companion.decodeBase64
import java.io.IOException

data class Jwt<Payload : DomainMarker>(
    val headers: Map<String, String>,
    val payload: Payload
) {
    companion object {
        @Throws(IOException::class)
        fun <Payload : DomainMarker> parse(
            jwt: String,
            gson: Gson,
            payloadClass: Class<Payload>
        ): Jwt<Payload> {
            // The anonymous TypeToken subclass keeps the generic Map<String, String> type, which a
            // plain class literal would lose.
            val headerType = object : TypeToken<Map<String, String>>() {}.type
            val headers = gson.fromJson<Map<String, String>>(decodeHeader(jwt), headerType)
            val payloadJson = decodePayloadSegment(jwt)
            val payload = gson.fromJson(payloadJson, payloadClass)
            if (headers == null || payload == null) {
                throw IOException("Malformed JWT")
            }
            return Jwt(headers, payload)
        }

        private fun decodeHeader(jwt: String): String {
            // A missing segment or undecodable Base64 gives an empty string, which Gson parses to
            // null, so parse reports it as a malformed JWT.
            return splitSegments(jwt).firstOrNull()?.decodeBase64()?.utf8().orEmpty()
        }

        private fun decodePayloadSegment(jwt: String): String {
            return splitSegments(jwt).getOrNull(1)?.decodeBase64()?.utf8().orEmpty()
        }

        private fun splitSegments(jwt: String): List<String> {
            // Only the first two parts are read; any third part after the second dot is ignored.
            return jwt.split(".")
        }
    }
}
