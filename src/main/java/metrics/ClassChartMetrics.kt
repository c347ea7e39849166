package metrics

import androidx.annotation.StringRes
import com.weldaza.fma.feature.profile.presentation.metrics.PerformanceMetricsGraphType

/** A class's heart-rate or cadence samples over time, drawn as a line coloured by zone. */
data class ClassChartMetrics(
    val graphType: PerformanceMetricsGraphType,
    val values: List<Int>,
    /** Zone boundaries from the lowest up; band i lies between threshold i and i + 1. */
    val zoneThresholds: List<Float>,
    val zoneColors: List<String>,
    @StringRes val unitLabelRes: Int,
    @StringRes val unitLabelDescriptionRes: Int,
    @StringRes val descriptionRes: Int,
    val descriptionPrimaryValue: String,
    val descriptionSecondaryValue: String,
) {
    val isEmpty: Boolean get() = values.isEmpty()
}
