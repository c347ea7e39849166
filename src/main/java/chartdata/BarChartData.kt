package chartdata

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.weldaza.fma.feature.profile.presentation.metrics.PerformanceMetricsGraphType

/** A time-in-zones bar chart: minutes spent in each heart-rate or cadence zone of a class. */
data class BarChartData(
    val graphType: PerformanceMetricsGraphType,
    val timeInZoneSeconds: List<Long>,
    /** Upper bound of each zone; zone i runs from bound i - 1 (exclusive) to bound i. */
    val zoneBounds: List<Float>,
    val zoneColors: List<String>,
    @StringRes val unitLabelRes: Int,
    @StringRes val unitLabelDescriptionRes: Int,
    @StringRes val descriptionRes: Int,
    @StringRes val zoneDescriptionRes: Int,
    @DrawableRes val emptyImageRes: Int,
    val isVisible: Boolean,
    val title: String? = null,
    val label: String? = null,
) {
    val isEmpty: Boolean get() = timeInZoneSeconds.isEmpty()
}
