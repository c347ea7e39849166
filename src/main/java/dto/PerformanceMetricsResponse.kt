package dto

import com.google.gson.annotations.SerializedName

/** The v1 metrics service's answer for one visit: its figures and the settings behind them. */
data class PerformanceMetricsResponse(
    @SerializedName("stats") val stats: RawStats,
    @SerializedName("info") val info: RawInfo,
)
