/*
 * Wraps a single flag saying whether only one location applies.
 */
package com.weldaza.fma.feature.navigation.domain

data class LocationMode(val isSingleLocation: Boolean)
