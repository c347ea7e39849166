/*
 * Holds a pass name and the reason the pass is inactive.
 */
package com.weldaza.fma.feature.profile.presentation

data class InactivePassView(
    val name: String,
    val reason: String)
