/*
 * Executes a suspending Retrofit call and maps its outcome to a RestApiResponse rather than
 * throwing, parsing error bodies into ResponseError with the given parser; cancellation is
 * rethrown.
 */
package com.weldaza.fma.core.functional

import com.weldaza.fma.core.data.remote.model.ResponseError
import com.weldaza.fma.core.data.remote.model.RestApiResponse
import com.weldaza.fma.core.data.remote.model.gsonadapter.JsonParser
import java.util.concurrent.CancellationException
import retrofit2.HttpException
import retrofit2.Response

/**
 * Wraps a Retrofit API call, executes it, and maps the response to a [RestApiResponse].
 */
suspend fun <R> wrapRestApiCall(
    parser: JsonParser,
    call: suspend () -> Response<RestApiResponse<R>>
): RestApiResponse<out R> {
    return try {
        val response = call()

        if (response.isSuccessful) {
            // A successful response with no body maps to RestApiResponse.asNull().
            response.body() ?: RestApiResponse.asNull()
        } else {
            // Parse failures are swallowed, so apiError may receive null.
            val errorBody = runCatching {
                response.errorBody()?.source()
                    ?.let { source ->
                        parser.parse(source, ResponseError::class)
                    }
            }.getOrNull()

            RestApiResponse.apiError(errorBody)
        }
    } catch (e: HttpException) {
        // With no response, no error body or a failed parse, this falls back to unexpectedError.
        e.response()?.let { response ->
            runCatching {
                response.errorBody()?.source()
                    ?.let { errorBody ->
                        parser.parse(errorBody, ResponseError::class)
                    }
            }.getOrNull()
        }?.let { errorBody ->
            RestApiResponse.apiError(errorBody)
        } ?: RestApiResponse.unexpectedError(e)

    } catch (throwable: Throwable) {
        // Rethrown so coroutine cancellation propagates rather than becoming an unexpected error.
        if (throwable is CancellationException) {
            throw throwable
        }
        RestApiResponse.unexpectedError(throwable)
    }
}
