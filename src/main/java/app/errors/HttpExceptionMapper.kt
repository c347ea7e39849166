/*
 * Turns a Retrofit HttpException into a Throwable: 4xx replies with a JSON error body become an
 * ApplicationException built from the parsed ResponseError, and other cases go to
 * ErrorResponseFactory with the raw body and status code.
 */
package app.errors

import com.weldaza.fma.core.data.remote.model.ResponseError
import com.weldaza.fma.exception.ApplicationException
import com.google.gson.Gson
import di.ErrorResponseFactory
import retrofit2.HttpException

fun HttpException.toThrowable(gson: Gson) : Throwable {

    val httpResponse = response()
    if (httpResponse != null) {
        val errorBody = httpResponse.errorBody()
        val code = httpResponse.code()
        // A null errorBody gives the text "null" here, so the JSON check below fails instead of
        // throwing.
        val contentType = errorBody?.contentType().toString()

        // Client errors with a JSON body carry a structured ResponseError
        val error = if (errorBody != null && code in 400..499 && contentType.contains("json")) {
            val body = errorBody.string()
            val responseError = gson.fromJson(body, ResponseError::class.java)
            if (responseError != null) {
                ApplicationException(
                    responseError.message,
                    this,
                    responseError.errorCode.toString(),
                    responseError.message
                )
            } else {
                ErrorResponseFactory.create(errorBody, code)
            }
        } else {
            ErrorResponseFactory.create(errorBody, code)
        }
        if (error != null) {
            return error
        }
    }
    // Reached when there is no response at all or when the factory above returned null.
    return ErrorResponseFactory.create(response()?.errorBody(), code())
}
