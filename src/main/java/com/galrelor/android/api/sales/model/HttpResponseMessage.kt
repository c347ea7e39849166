package com.galrelor.android.api.sales.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A bare status answer of the sales API. */
@Keep
data class HttpResponseMessage(
    @SerializedName("StatusCode") val statusCode: Int = 0,
    @SerializedName("ReasonPhrase") val reasonPhrase: String? = null,
    @SerializedName("IsSuccessStatusCode") val isSuccessStatusCode: Boolean = false,
)
