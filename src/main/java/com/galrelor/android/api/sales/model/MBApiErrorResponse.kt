package com.galrelor.android.api.sales.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The error body of the sales API. */
@Keep
data class MBApiErrorResponse(
    @SerializedName("Type") val type: String? = null,
    @SerializedName("Title") val title: String? = null,
    @SerializedName("Status") val status: Int? = null,
    @SerializedName("Detail") val detail: String? = null,
)
