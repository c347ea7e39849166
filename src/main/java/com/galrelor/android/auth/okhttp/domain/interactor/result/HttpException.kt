package com.galrelor.android.auth.okhttp.domain.interactor.result

import org.json.JSONObject

/**
 * A token or resource call answered with an error status. For a JSON OAuth error body,
 * [errorCode] is its "error" value (e.g. "invalid_grant").
 */
class HttpException(
    val httpStatusCode: Int,
    val contentType: String,
    val errorMessage: String,
) : Exception("HTTP $httpStatusCode: $errorMessage") {

    val errorCode: String?
        get() = if (contentType.contains("json")) {
            try {
                JSONObject(errorMessage).optString("error").ifEmpty { null }
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
}
