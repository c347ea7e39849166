/*
 * Embeds a chart drawn into a classic Android FrameLayout inside Compose. The factory creates the
 * layout, and update refreshes it on later compositions. Both paths go through bindLineChart,
 * which empties the layout and has a new PerformanceMetricsChartRenderer draw the current
 * ClassChartMetrics into it.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import android.content.Context
import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.viewinterop.AndroidView
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsChartRenderer
import metrics.ClassChartMetrics

@Composable
fun LineChartAndroidView(
    modifier: Modifier = Modifier,
    metricsLineChartViewState: ClassChartMetrics,
) {
    // Compose calls the factory once and then calls update after it and on recomposition. This
    // means one chart can be bound twice in a row.
    AndroidView(
        factory = { context ->
            createLineChartView(metricsLineChartViewState, context)
        },
        update = { lineChartLayout ->
            updateLineChartView(metricsLineChartViewState, lineChartLayout)
        },
        modifier = modifier
            .testTag("line_chart")
            .fillMaxWidth()
            .wrapContentHeight(),
    )
}

private fun createLineChartView(
    metricsLineChartViewState: ClassChartMetrics,
    context: Context,
): FrameLayout = FrameLayout(context).also { lineChartLayout ->
    bindLineChart(
        lineChartLayout = lineChartLayout,
        metricsLineChartViewState = metricsLineChartViewState,
    )
}

private fun updateLineChartView(
    metricsLineChartViewState: ClassChartMetrics,
    lineChartLayout: FrameLayout,
) {
    bindLineChart(
        lineChartLayout = lineChartLayout,
        metricsLineChartViewState = metricsLineChartViewState,
    )
}

private fun bindLineChart(
    lineChartLayout: FrameLayout,
    metricsLineChartViewState: ClassChartMetrics,
) {
    // This runs before every render. The factory binds a chart and update binds again right after,
    // so without this step the container would hold two or more stacked charts.
    lineChartLayout.removeAllViews()
    // A new renderer is made for each bind, so nothing carries over from one render to the next.
    PerformanceMetricsChartRenderer().render(
        container = lineChartLayout,
        chartData = metricsLineChartViewState,
    )
}
