/*
 * Names the two metrics navigation destinations, each carrying its route string.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

sealed class MetricsRoute(val route: String) {
    object ClientMetricsListRoute: MetricsRoute("ClientMetricsList")
    object ClientMetricsDetailsRoute: MetricsRoute("ClientMetricsDetails")
}
