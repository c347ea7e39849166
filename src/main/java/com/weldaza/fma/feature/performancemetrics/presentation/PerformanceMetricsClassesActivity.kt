package com.weldaza.fma.feature.performancemetrics.presentation

import android.os.Bundle
import androidx.activity.compose.setContent
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.performancemetrics.presentation.compose.PerformanceMetricsNavigation

/**
 * The attended classes with metrics (the profile graph's performanceMetricsClasses action); a
 * class's tap opens its metrics.
 */
class PerformanceMetricsClassesActivity : BmaAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            PerformanceMetricsNavigation(navigateBack = ::finish)
        }
    }
}
