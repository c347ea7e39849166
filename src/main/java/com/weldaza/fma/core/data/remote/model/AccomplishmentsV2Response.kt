/*
 * Second accomplishments response shape: a total visit count, two date strings and the nested
 * counting configuration, with every field nullable and null when absent.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

data class AccomplishmentsV2Response(
    @SerializedName("totalVisitCount")
    val totalVisitCount: Int? = null,
    @SerializedName("firstVisitDate")
    val firstVisitDate: String? = null,
    @SerializedName("lastUpdatedDate")
    val lastUpdatedDate: String? = null,
    @SerializedName("configuration")
    val configuration: AccomplishmentsConfiguration? = null,
)
