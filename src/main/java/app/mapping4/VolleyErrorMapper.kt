/*
 * Translates network failures into the app's exceptions: Volley errors become NoNetworkException
 * or HttpException, and an OkHttp error body becomes HttpException.
 */
package app.mapping4

import com.android.volley.NoConnectionError
import com.android.volley.VolleyError
import com.weldaza.fma.core.data.remote.exception.HttpException
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import okhttp3.ResponseBody
import java.io.IOException

fun VolleyError.toException(
    defaultErrorStatusCode: Int = 403,
    defaultContentType: String = "text/plain",
    defaultErrorBody: String = "No token supplied",
): Exception {
    // A connection failure maps to NoNetworkException; any other error becomes an HttpException
    // built from the server response when there is one, or wholly from the defaults, 403 with
    // text/plain, when there is none.
    return when (this) {
        is NoConnectionError -> NoNetworkException()
        else -> {
            val httpStatusCode: Int
            val contentType: String
            val errorBody: String
            networkResponse?.let {
                // Server returned an error response. We know the status code, content type,
                // and body.
                httpStatusCode = it.statusCode
                contentType = it.headers?.get("Content-Type") ?: defaultContentType
                // The body is decoded as UTF-8; without a body the error's message is used, then
                // the default text.
                errorBody = it.data?.toString(Charsets.UTF_8) ?: this.message ?: defaultErrorBody
                return HttpException(httpStatusCode, contentType, errorBody)
            }
            return HttpException(defaultErrorStatusCode, defaultContentType, defaultErrorBody)
        }
    }
}

/**
 * Extension used to get the httpCode, contentType and errorMessage of a OkHttp call
 */
@Throws(IOException::class)
fun ResponseBody?.toHttpException(httpCode: Int): HttpException {
    val contentType = this?.contentType()?.toString() ?: ""
    // Calling string() consumes the body, so this can run only once per response; a null body
    // gives an empty content type and message.
    val errorMessage = this?.string() ?: ""
    return HttpException(
        code = httpCode,
        contentType = contentType,
        errorBody = errorMessage,
    )
}
