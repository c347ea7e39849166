/*
 * Renders a scrollable column for one class activity: a summary tile, an optional chart-filter
 * toggle, then a bar chart built from the state's left graph and a line chart built from its right
 * graph. The toggle only reports a choice through toggleChartData, and its highlighted option is
 * whatever the caller passes as selectedChartOption, so the caller must feed the new filter back
 * for the selection to change. Each chart card is drawn only when its data is non-null and not
 * empty.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.profile.metrics.SummaryBarChart
import com.weldaza.fma.core.compose.ToggleBar
import com.weldaza.fma.feature.performancemetrics.presentation.GraphFilter
import com.weldaza.yogasenses.R
import metrics.ClassActivity
import metrics.ClassActivityMetricsState

/**
 * Parent view that displays the [ClassActivityMetricsState] provided.
 */
@Composable
fun ClassActivityMetricsDetails(
    modifier: Modifier = Modifier,
    state: ClassActivityMetricsState,
    classActivity: ClassActivity,
    selectedChartOption: GraphFilter,
    toggleChartData: (GraphFilter) -> Unit,
    showChartSelector: Boolean
) {
    // verticalScroll lets the stacked cards extend past the screen height, and rememberScrollState
    // keeps the scroll offset across recompositions.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .background(colorResource(id = R.color.backgroundLight))
            .verticalScroll(rememberScrollState())
    ) {
        // Class summary view
        ClassActivityTile(
            modifier = Modifier.testTag("metrics_details_summary_tile"),
            state = classActivity,
            false
        )

        Spacer(modifier = Modifier.height(10.dp))

        // chart selection view
        if (showChartSelector) {
            // Offers every GraphFilter constant in declaration order. A tap does not change the
            // highlighted option until the caller recomposes this function with the new
            // selectedChartOption.
            ToggleBar(
                toggleOptions = GraphFilter.values().toList(),
                selectedOption = selectedChartOption,
                toggleData = toggleChartData,
                modifier = Modifier
                    .testTag("metrics_chart_selector")
            )

            // Sits inside the if, so hiding the selector removes its gap as well and the tile is
            // not followed by two spacers.
            Spacer(modifier = Modifier.height(10.dp))
        }

        // bar chart information
        state.leftGraph.chartData?.let { barChartData ->
            if (!barChartData.isEmpty) {
                Card(
                    elevation = 0.dp,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    SummaryBarChart(metricsBarChartViewState = barChartData)
                }

                // Inside the emptiness check, so a missing or empty bar chart leaves no stray gap
                // above the line chart.
                Spacer(modifier = Modifier.height(10.dp))
            }
        }

        // metrics stats chart information
        state.rightGraph.chartData?.let { classCharMetrics ->
            if (!classCharMetrics.isEmpty) {
                Card(
                    elevation = 0.dp,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // No trailing spacer here, because this card is the last item in the column.
                    LineChartAndroidView(metricsLineChartViewState = classCharMetrics)
                }
            }
        }
    }
}
