package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/** A video listed in the Home page's new videos module. Every field may be absent. */
data class VideoModuleData(
    @SerializedName(value = "videoId", alternate = ["id"]) val videoId: String?,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("difficulty") val difficulty: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("instructorName") val instructorName: String?,
    @SerializedName("categoryName") val categoryName: String?,
    @SerializedName(value = "durationInSeconds", alternate = ["duration"]) val durationInSeconds: Long?,
)
