/*
 * Converts a Dp to an sp-based TextUnit using the current composition's density.
 */
package com.weldaza.fma.core.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

@Composable
fun Dp.dpToSp(): TextUnit = LocalDensity.current.run { this@dpToSp.toSp() }
