package com.galrelor.connect.utils

import com.android.volley.VolleyError
import com.galrelor.android.api.sales.model.MBApiErrorResponse
import com.galrelor.domain.apiModels.ErrorCodeResponse
import com.google.gson.Gson
import java.nio.charset.StandardCharsets

/** Reads the sales API error body out of a Volley error; an empty or unreadable body gives an empty error. */
object VolleyErrorUtils {

    @JvmStatic
    fun parseError(error: VolleyError?): MBApiErrorResponse =
        ErrorResponseParser.parseMBApiErrorResponse(error) ?: MBApiErrorResponse(status = error?.networkResponse?.statusCode)
}

object ErrorResponseParser {
    private val gson = Gson()

    @JvmStatic
    fun parseMBApiErrorResponse(error: VolleyError?): MBApiErrorResponse? = parse(error, MBApiErrorResponse::class.java)

    /** A Connect error; null unless the body carries its Message. */
    @JvmStatic
    fun parseErrorCodeResponse(error: VolleyError?): ErrorCodeResponse? =
        parse(error, ErrorCodeResponse::class.java)?.takeIf { it.Message != null }

    private fun <T> parse(error: VolleyError?, type: Class<T>): T? {
        val body = error?.networkResponse?.data?.let { String(it, StandardCharsets.UTF_8) } ?: return null
        return try {
            gson.fromJson(body, type)
        } catch (e: RuntimeException) {
            null
        }
    }
}
