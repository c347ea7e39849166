package com.weldaza.fma.feature.profile.presentation.metrics

/**
 * Represents the available time range filters for metrics.
 */
enum class MetricsFilter {
  /**
   * Ordinals follow declaration order: Daily 0, Weekly 1, Monthly 2.
   */
  Daily,
  Weekly,
  Monthly
}
