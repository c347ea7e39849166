package components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import toolbars.ActionButton

/** An action icon of the top bar. */
@Composable
fun BmaTopBarAction(onClick: () -> Unit, imageVector: ImageVector, contentDescription: String) =
    ActionButton(action = onClick, icon = imageVector, contentDescription = contentDescription)
