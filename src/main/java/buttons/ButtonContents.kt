package buttons

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

/** The label of a button: one line in the button text style, taking the button's content colour. */
@Composable
fun ButtonContents(text: String, modifier: Modifier = Modifier) {
    Text(text = text, modifier = modifier, style = MaterialTheme.typography.button, textAlign = TextAlign.Center, maxLines = 1)
}
