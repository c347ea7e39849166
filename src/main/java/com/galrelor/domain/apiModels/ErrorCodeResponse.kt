package com.galrelor.domain.apiModels

/** A Connect error body as the API answers it: `{Message, ErrorCode}`. */
class ErrorCodeResponse(
    @JvmField val Message: String?,
    @JvmField val ErrorCode: Int?,
)
