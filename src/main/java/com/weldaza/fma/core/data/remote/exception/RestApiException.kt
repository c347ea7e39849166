package com.weldaza.fma.core.data.remote.exception

/** A REST API call that did not succeed; [cause] tells how (API error, upstream error, unreadable or empty answer). */
class RestApiException(override val cause: Throwable) : RuntimeException(cause)
