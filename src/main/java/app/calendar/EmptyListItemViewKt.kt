/*
 * Draws one text inside a full-width card with rounded corners, using the app's card background
 * and body text colours.
 */
package app.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import theme.AppColors

@Composable
fun EmptyListItemView(
  text: String,
  modifier: Modifier = Modifier,
  fontSize: TextUnit = 16.sp,
) {
  // The caller's modifier comes first in the chain, and clip comes before background, so the fill
  // is cut to the 12dp rounded shape.
  Box(
    modifier = modifier
      .fillMaxWidth()
      .clip(RoundedCornerShape(12.dp))
      .background(color = AppColors.cardBackgroundColor()),
  ) {
    // Padding is on the text rather than the box, so the background reaches the card's edges; the
    // copy changes only the colour and size of body1.
    Text(
      modifier = Modifier
        .padding(16.dp),
      text = text,
      style = MaterialTheme.typography.body1.copy(
        color = AppColors.bodyTextColor(),
        fontSize = fontSize
      )
    )
  }
}
