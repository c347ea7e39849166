package com.weldaza.fma.core.data.remote.exception

/** An answer that could not be read as the expected type; [body] is its text where it could be had. */
class UnexpectedResponseException(val body: String?, val exception: Throwable?) :
    RuntimeException("Unexpected response: $body", exception)
