package model

import java.io.Serializable

/** The figures of one class together with the settings they were recorded with. */
data class PerformanceMetricsDetails(
    val stats: Stats,
    val info: Info,
) : Serializable
