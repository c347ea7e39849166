package com.weldaza.fma.feature.profile.presentation

/**
 * An active pass row of the profile's pass list: its name, its expiry line and what remains of it.
 */
data class PassItem(
    val title: String,
    val subtitle: String,
    val details: String,
)
