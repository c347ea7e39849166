package com.weldaza.fma.feature.profile.presentation.metrics

/**
 * Represents the available graph types for performance metrics.
 */
enum class PerformanceMetricsGraphType {
  /**
   * Reordering these constants changes their ordinal values.
   */
  RPM, // Revolutions Per Minute
  BPM  // Beats Per Minute
}
