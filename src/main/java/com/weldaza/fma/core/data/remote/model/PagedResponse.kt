package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/** One page of a gateway list: the total number of results and this page's items. */
data class PagedResponse<T>(
    @SerializedName(value = "resultCount", alternate = ["ResultCount"]) val resultCount: Int,
    @SerializedName(value = "results", alternate = ["Results"]) val results: List<T>,
)
