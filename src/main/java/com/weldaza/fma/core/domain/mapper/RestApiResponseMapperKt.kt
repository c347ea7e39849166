/*
 * Unwraps a RestApiResponse into a value or an exception. A Success result passes through the
 * caller's mapper. Every failure variant is thrown as a RestApiException whose cause records the
 * specific failure, so callers can catch a single type and inspect the cause.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.remote.exception.ApiException
import com.weldaza.fma.core.data.remote.exception.RestApiException
import com.weldaza.fma.core.data.remote.exception.UnexpectedResponseException
import com.weldaza.fma.core.data.remote.exception.UpstreamServiceException
import com.weldaza.fma.core.data.remote.model.RestApiResponse
import com.weldaza.fma.core.data.remote.model.RestApiResponse.ApiError
import com.weldaza.fma.core.data.remote.model.RestApiResponse.NullResponse
import com.weldaza.fma.core.data.remote.model.RestApiResponse.Success
import com.weldaza.fma.core.data.remote.model.RestApiResponse.UnexpectedResponseError
import com.weldaza.fma.core.data.remote.model.RestApiResponse.UpstreamServiceError

@Throws(RestApiException::class)
fun <T, R> RestApiResponse<T>.unwrapOrThrow(
    successMapper: (T) -> R
): R {
    // The when has no else branch, so it must cover every response variant, and a new variant will
    // not compile here until it is mapped. successMapper runs only for Success, and anything it
    // throws propagates without wrapping.
    return when (this) {
        is Success -> successMapper(result)
        is ApiError -> throw RestApiException(
            cause = ApiException(error = error)
        )
        is UpstreamServiceError -> throw RestApiException(
            cause = UpstreamServiceException(error = response)
        )
        is UnexpectedResponseError -> throw RestApiException(
            cause = UnexpectedResponseException(body = body, exception = error)
        )
        is NullResponse -> throw RestApiException(
            cause = IllegalStateException("Api Response was unexpectedly null")
        )
    }
}
