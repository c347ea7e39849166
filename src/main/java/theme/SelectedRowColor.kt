package theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The background of a list row that stands for the current selection: a light tint of the primary colour. */
@Composable
fun selectedRowColor(): Color = MaterialTheme.colors.primary.copy(alpha = 0.12f)
