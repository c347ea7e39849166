package app.calendar

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppColors

/**
 * Text button without border.
 *
 * @param modifier Modifier applied to the button.
 * @param onClick Click handler.
 * @param backgroundColor Background color of the button.
 * @param text Text content to display inside the button.
 */
@Composable
fun TextButtonNoBorder(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    backgroundColor: Color = AppColors.buttonBackground(),
    text: String
) {
    TextButton(
        onClick = onClick,
        modifier = modifier.background(backgroundColor),
    ) {
        Text(
            text = text,
            style = MaterialTheme.typography.body1.copy(
                color = MaterialTheme.colors.onSurface,
                fontWeight = FontWeight(510)
            )
        )
    }
}

/**
 * Text button with rounded rectangle border.
 *
 * @param modifier Modifier applied to the button.
 * @param backgroundColor Background color of the button.
 * @param text Text content to display inside the button.
 * @param onClick Click handler.
 * @param iconRes Drawable resource ID for the icon image.
 */
@Composable
fun TextButtonRoundedBorder(
    modifier: Modifier = Modifier,
    backgroundColor: Color = AppColors.buttonBackground(),
    onClick: () -> Unit,
    text: String,
    @DrawableRes iconRes: Int? = null
) {
    // Modifier order matters: the border is outermost, the background fills inside it, and the
    // 12dp horizontal padding comes after the background, so that space is painted with the
    // background color too.
    TextButton(
        onClick = onClick,
        modifier = modifier
            .border(BorderStroke(1.dp, AppColors.buttonBorder()), RoundedCornerShape(8.dp))
            .background(backgroundColor, RoundedCornerShape(8.dp))
            .padding(horizontal = 12.dp, vertical = 0.dp)
    ) {
        // The icon is only drawn when iconRes is non-null; otherwise the button shows text alone.
        iconRes?.let {
            // Padding is applied before size, so the icon slot is 36dp wide (8 + 20 + 8) with a
            // 20dp icon in the middle.
            Icon(
                painter = painterResource(it),
                contentDescription = "button image",
                modifier = Modifier
                    .padding(
                        horizontal = 8.dp,
                        vertical = 0.dp
                    )
                    .size(20.dp),
                tint = MaterialTheme.colors.onSurface
            )
        }
        // The label is held to one line, so long text is cut off instead of growing the button's
        // height.
        Text(
            text = text,
            maxLines = 1,
            style = MaterialTheme.typography.body1.copy(
                color = MaterialTheme.colors.onSurface,
                fontWeight = FontWeight(510)
            )
        )
    }
}

/**
 * Text button with rounded rectangle filled background.
 *
 * @param modifier Modifier applied to the button.
 * @param text Text content to display inside the button.
 * @param onClick Click handler.
 * @param iconRes Drawable resource ID for the icon image.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TextButtonRoundedFilled(
    modifier: Modifier = Modifier,
    backgroundColor: Color = AppColors.buttonBackground(),
    onClick: () -> Unit,
    text: String,
    @DrawableRes iconRes: Int? = null
) {
    // Card with onClick needs the ExperimentalMaterialApi opt-in declared above.
    Card(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(24.dp),
        backgroundColor = backgroundColor
    ) {
        // spacedBy adds 4dp only between children, so a button without an icon gets no leading gap
        // before the text.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            iconRes?.let {
                // Size is applied before padding, so the 2dp padding sits inside the 16dp box and
                // the icon itself draws in 12dp (16 - 2 - 2).
                Icon(
                    painter = painterResource(it),
                    contentDescription = "button image",
                    modifier = Modifier
                        .size(16.dp)
                        .padding(2.dp),
                    tint = AppColors.filledButtonIconTint()
                )
            }
            Text(
                text = text,
                maxLines = 1,
                style = MaterialTheme.typography.body2.copy(
                    color = AppColors.filledButtonText(),
                    fontWeight = FontWeight(500),
                    lineHeight = 18.sp
                )
            )
        }
    }
}
