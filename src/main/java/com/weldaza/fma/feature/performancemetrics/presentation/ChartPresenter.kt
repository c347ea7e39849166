package com.weldaza.fma.feature.performancemetrics.presentation

import android.view.ViewGroup

/** Draws one kind of performance-metrics chart into a container. */
interface ChartPresenter<T> {
    fun render(container: ViewGroup, chartData: T)
}
