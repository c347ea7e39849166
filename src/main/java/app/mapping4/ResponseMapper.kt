/*
 * Unwraps a Retrofit response: it returns the body on success and null on HTTP 404, and otherwise
 * throws the exception built from the error body.
 */
package app.mapping4

import retrofit2.Response
import java.net.HttpURLConnection

internal inline fun <reified T> Response<T>.getBodyOrNull(): T? {
    return if (isSuccessful) {
        body()
    } else {
        if (code() == HttpURLConnection.HTTP_NOT_FOUND) {
            null
        } else {
            throw errorBody().toHttpException(code())
        }
    }
}
