/*
 * Holds an operation's outcome as either a value or a Throwable, built through the factory
 * functions.
 */
package com.weldaza.fma.core.functional

/**
 * Result of an operation: either a success value or an error.
 */
sealed class ApiResult<T> {

  class ApiResultSuccess<T>(val value: T) : ApiResult<T>() {
    override fun toString(): String = "Success($value)"
  }

  class ApiResultError<T>(val error: Throwable) : ApiResult<T>() {
    override fun toString(): String = "Error($error)"
  }

  companion object ApiResultFactory {
    /**
     * Both factory functions return the base type, so callers check the subclass before reading
     * the value or the error.
     */
    fun <T> createSuccess(value: T): ApiResult<T> {
      return ApiResultSuccess(value)
    }

    fun <T> createError(error: Throwable): ApiResult<T> {
      return ApiResultError(error)
    }
  }

}
