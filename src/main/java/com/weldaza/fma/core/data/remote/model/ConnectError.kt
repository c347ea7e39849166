/*
 * Gson model for an error body's "Message" text and numeric "ErrorCode".
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

data class ConnectError(
    @SerializedName("Message")
    val message: String,
    @SerializedName("ErrorCode")
    val errorCode: Int,
)
