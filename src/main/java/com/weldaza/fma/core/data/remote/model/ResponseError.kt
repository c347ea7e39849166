package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/** The error body of the REST API. */
data class ResponseError(
    @SerializedName(value = "ErrorCode", alternate = ["errorCode"]) val errorCode: Int?,
    @SerializedName(value = "Message", alternate = ["message"]) val message: String?,
) {
    companion object {
        /** First keys of a JSON object that is an error body rather than the expected answer. */
        val JSON_KEYS = setOf("ErrorCode", "errorCode", "Message", "message")
    }
}
