/*
 * Shows a message text above a row of up to two text buttons inside a rounded card, all read from
 * one MessageCardState. Each button appears only when its label is non-null, and the borderless
 * secondary button sits to the left of the bordered primary one.
 */
package app.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import theme.AppColors

@Composable
internal fun MessageCardWithActions(
  modifier: Modifier = Modifier,
  messageCardState: MessageCardState
) {
  // Padding follows the background, so it insets the content inside the coloured card.
  Box(
    modifier = modifier
      .fillMaxWidth()
      .clip(RoundedCornerShape(12.dp))
      .background(AppColors.cardBackgroundColor())
      .padding(16.dp),
    contentAlignment = Alignment.TopStart
  ) {
    Column(
      verticalArrangement = Arrangement.spacedBy(16.dp),
      horizontalAlignment = Alignment.Start
    ) {
      Text(
        text = messageCardState.messageText,
        style = MaterialTheme.typography.body1.copy(color = AppColors.bodyTextColor())
      )
      // With a secondary label the row spans the full width and spreads both buttons evenly.
      // Without one it only wraps its content, so a lone primary button sits at the start edge.
      Row(
        modifier = if (messageCardState.secondaryActionText != null) Modifier.fillMaxWidth() else Modifier,
        horizontalArrangement = if (messageCardState.secondaryActionText != null) Arrangement.SpaceEvenly else Arrangement.spacedBy(
          space = 0.dp,
        ),
        verticalAlignment = Alignment.Top,
      ) {
        if (messageCardState.secondaryActionText != null) {
          TextButtonNoBorder(
            onClick = messageCardState.secondaryAction,
            text = messageCardState.secondaryActionText
          )
        }
        if (messageCardState.primaryActionText != null) {
          TextButtonRoundedBorder(
            onClick = messageCardState.primaryAction,
            text = messageCardState.primaryActionText
          )
        }
      }
    }
  }
}
