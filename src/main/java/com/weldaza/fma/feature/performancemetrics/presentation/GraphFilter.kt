/*
 * Enumerates the two graph filter choices, RPM and BPM.
 */
package com.weldaza.fma.feature.performancemetrics.presentation

enum class GraphFilter {
    RPM, BPM,
}
