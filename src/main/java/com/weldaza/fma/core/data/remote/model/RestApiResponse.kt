package com.weldaza.fma.core.data.remote.model

import com.weldaza.fma.model.BaseLorreNorResponse

/**
 * What a REST API call answered: its parsed body, the API's error body, an upstream (XML) error,
 * an answer that could not be read, or no body at all.
 */
sealed class RestApiResponse<out T> {

    data class Success<out T>(val result: T) : RestApiResponse<T>()

    data class ApiError(val error: ResponseError) : RestApiResponse<Nothing>()

    data class UpstreamServiceError(val response: BaseLorreNorResponse) : RestApiResponse<Nothing>()

    data class UnexpectedResponseError(val error: Throwable?, val body: String? = null) : RestApiResponse<Nothing>()

    object NullResponse : RestApiResponse<Nothing>()

    companion object {
        fun <T> success(result: T): RestApiResponse<T> = Success(result)

        /** An error answer without a readable body still counts as an API error, with no code or message. */
        fun apiError(error: ResponseError?): RestApiResponse<Nothing> = ApiError(error ?: ResponseError(null, null))

        fun xmlError(response: BaseLorreNorResponse): RestApiResponse<Nothing> = UpstreamServiceError(response)

        fun unexpectedError(error: Throwable?, body: String? = null): RestApiResponse<Nothing> =
            UnexpectedResponseError(error, body)

        fun asNull(): RestApiResponse<Nothing> = NullResponse
    }
}
