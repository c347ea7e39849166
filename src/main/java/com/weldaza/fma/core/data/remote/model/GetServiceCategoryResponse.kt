package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/** The buy categories of a gym, and whether it sells autopays. */
data class GetServiceCategoryResponse(
    @SerializedName("categories") val categories: List<ServiceCategory>?,
    @SerializedName("hasAutoPays") val hasAutoPays: Boolean?,
)
