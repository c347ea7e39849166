package com.galrelor.connect.utils

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.nio.charset.StandardCharsets

/** Reads the Connect API error body (its error code and message) out of a Volley error. */
class VolleyErrorParser {
    private val gson = Gson()

    data class ErrorBody(
        @SerializedName("ErrorCode") val errorCode: Int? = null,
        @SerializedName("Message") val message: String? = null,
    )

    /** Null when the error carries no body or the body is not JSON. */
    fun parse(error: VolleyError): ErrorBody? {
        val body = error.networkResponse?.data?.let { String(it, StandardCharsets.UTF_8) } ?: return null
        return try {
            gson.fromJson(body, ErrorBody::class.java)
        } catch (e: RuntimeException) {
            null
        }
    }
}
