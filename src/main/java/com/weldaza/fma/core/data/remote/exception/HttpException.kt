/*
 * Exception recording an HTTP status code, content type and error body; only the code is public,
 * while toString prints all three.
 */
package com.weldaza.fma.core.data.remote.exception

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
public class HttpException(
    val code: Int,
    private val contentType: String,
    private val errorBody: String,
) : Exception() {
    override fun toString(): String =
        "HttpException(code=$code, contentType='$contentType', errorBody='$errorBody')"
}
