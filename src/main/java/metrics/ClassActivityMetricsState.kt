package metrics

import chartdata.BarChartData

/**
 * The two charts of a class for one graph filter: time spent in each zone (left) and the samples
 * over the class coloured by zone (right). A chart not built yet holds no data.
 */
data class ClassActivityMetricsState(
    val leftGraph: TimeInZonesGraph = TimeInZonesGraph(),
    val rightGraph: ZoneLineGraph = ZoneLineGraph(),
)

/** The time-in-zones bar chart of a class. */
data class TimeInZonesGraph(val chartData: BarChartData? = null) {
    fun hasData(): Boolean = chartData?.isEmpty == false
}

/** The zone-coloured line chart of a class's samples. */
data class ZoneLineGraph(val chartData: ClassChartMetrics? = null) {
    fun hasData(): Boolean = chartData?.isEmpty == false
}
