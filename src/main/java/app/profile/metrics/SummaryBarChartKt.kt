/*
 * Hosts a view-based bar chart inside Compose. AndroidView builds a FrameLayout once through the
 * factory and calls update on recomposition. Both paths clear the container and have
 * TimeInZonesBinder render the current BarChartData into it, so the chart always reflects the
 * latest state passed in.
 */
package app.profile.metrics

import android.content.Context
import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.viewinterop.AndroidView
import chartdata.BarChartData
import com.weldaza.fma.feature.performancemetrics.presentation.TimeInZonesBinder

@Composable
fun SummaryBarChart(
    modifier: Modifier = Modifier, metricsBarChartViewState: BarChartData
) {
    // The "bar_chart" tag lets UI tests find the view; the width fills the parent, while the
    // height follows the chart's measured content.
    AndroidView(
        factory = { context ->
            createChartView(metricsBarChartViewState, context)
        },
        modifier = modifier
            .testTag("bar_chart")
            .fillMaxWidth()
            .wrapContentHeight(),
        update = { bindChartView(metricsBarChartViewState, it) },
    )
}

private fun createChartView(
    metricsBarChartViewState: BarChartData,
    context: Context
): FrameLayout {
    return FrameLayout(context).apply {
        renderChart(this, metricsBarChartViewState)
    }
}

/**
 * Compose also calls update right after the factory, so on first display renderChart runs twice.
 */
private fun bindChartView(
    metricsBarChartViewState: BarChartData,
    barChartLayout: FrameLayout
) {
    renderChart(barChartLayout, metricsBarChartViewState)
}

// Clears the container and binds a fresh chart for the given state.
private fun renderChart(
    layout: FrameLayout,
    metricsBarChartViewState: BarChartData
) {
    // Clearing first means the container never keeps views from an earlier render, which matters
    // because every update renders again.
    layout.removeAllViews()
    TimeInZonesBinder().render(layout, metricsBarChartViewState)
}
