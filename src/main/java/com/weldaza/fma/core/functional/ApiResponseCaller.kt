package com.weldaza.fma.core.functional

import com.weldaza.fma.core.data.remote.model.RestApiResponse
import com.weldaza.fma.core.data.remote.model.gsonadapter.JsonParser
import retrofit2.Response

/**
 * Runs API calls through [wrapRestApiCall] with the given [JsonParser].
 */
class ApiResponseCaller(private val jsonParser: JsonParser) {
  /**
   * Callers hold only this instance and never pass the parser on each request.
   */
  suspend fun <R> execute(call: suspend () -> Response<RestApiResponse<R>>): RestApiResponse<R> {
    return wrapRestApiCall(jsonParser, call)
  }
}
