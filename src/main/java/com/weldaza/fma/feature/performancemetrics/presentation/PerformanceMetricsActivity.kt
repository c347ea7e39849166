package com.weldaza.fma.feature.performancemetrics.presentation

import android.os.Bundle
import androidx.activity.compose.setContent
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.performancemetrics.presentation.compose.PerformanceMetricsNavigation

/**
 * One class's performance metrics (the home and profile graphs' performanceMetrics action): the
 * class summary and its charts, for the visit its [PerformanceMetricsActivityArgs] name.
 */
class PerformanceMetricsActivity : BmaAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = PerformanceMetricsActivityArgs.fromBundle(ActivityExtrasProvider(this)())
        setContent {
            PerformanceMetricsNavigation(args.performanceMetricsScreenArgs, ::finish)
        }
    }
}
