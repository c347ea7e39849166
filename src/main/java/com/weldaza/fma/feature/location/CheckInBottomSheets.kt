/*
 * Renders the content of informational bottom sheets: a drag handle, a circled icon, a centred
 * title and subtitle, a full-width branded primary button, and an optional secondary text button.
 * InformationalBottomSheet holds the layout. The out-of-radius, alarm-permission and
 * location-permission sheets only fill it with resource strings, an icon and click callbacks. The
 * two CircleIcon overloads stack an icon over a clipped, filled circle and differ only in whether
 * the icon comes from a drawable resource or an ImageVector. Nothing here keeps state: each sheet
 * is drawn from its parameters, and the caller decides what each click does.
 */
package com.weldaza.fma.feature.location

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.calendar.TextButtonNoBorder
import app.calendar.SheetDragHandle
import app.compose.buttons.BrandButton

import com.weldaza.yogasenses.R

import theme.AppColors

// The modifier is accepted but not forwarded; the sheet always uses the default modifier.
@Composable
fun OutsideRadiusBottomSheet(
    modifier: Modifier = Modifier,
    onOkClick: () -> Unit = {}
) = InformationalBottomSheet(
    iconRes = R.drawable.ic_distance,
    titleText = stringResource(R.string.too_far),
    subtitleText = stringResource(R.string.too_far_description),
    primaryButtonText = stringResource(R.string.okay),
    onPrimaryClick = onOkClick,
)

/**
 * The primary click calls only onGoToSettingsClick. Unlike LocationPermissionBottomSheet, it does
 * not also run the secondary callback afterwards.
 */
@Composable
fun RequestAlarmPermissionBottomSheet(
    modifier: Modifier = Modifier,
    onGoToSettingsClick: () -> Unit,
    onDenyClick: () -> Unit,
) = InformationalBottomSheet(
    iconRes = R.drawable.ic_alarm,
    titleText = stringResource(R.string.alarm_permission_title),
    subtitleText = stringResource(R.string.alarm_permission_description),
    primaryButtonText = stringResource(R.string.go_to_settings),
    secondaryButtonText = stringResource(R.string.alarm_permission_deny),
    onPrimaryClick = { onGoToSettingsClick() },
    onSecondaryClick = onDenyClick,
)

/**
 * Draws a drawable resource icon on top of a filled circle.
 */
@Composable
fun CircleIcon(
    @DrawableRes iconRes: Int,
    iconSize: Dp,
    iconPadding: Dp,
    modifier: Modifier = Modifier,
    tint: Color = AppColors.iconColor(),
) {
    // The caller's modifier goes on the outer Box only, so outside padding, such as the 12dp used
    // by InformationalBottomSheet, surrounds both layers.
    Box(modifier = modifier) {
        // Box draws its children in order, so the circle comes first and the icon paints over it.
        // The clip has to come before background, or the fill would stay square.
        Box(
            modifier = Modifier
                .size(iconSize)
                .clip(CircleShape)
                .align(Alignment.Center)
                .background(AppColors.circleBackground())
        )

        // The icon has the same size as the circle, so the two overlap exactly. Padding shrinks
        // the glyph: with 42dp and 10dp it is drawn in a 22dp area. A null contentDescription
        // marks the icon as decorative for accessibility services.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .size(iconSize)
                .padding(iconPadding),
            tint = tint,
        )
    }
}

/**
 * Draws a vector [icon] on top of a filled circle.
 */
@Composable
fun CircleIcon(
    icon: ImageVector,
    iconSize: Dp,
    iconPadding: Dp,
    modifier: Modifier = Modifier,
    tint: Color = AppColors.iconColor(),
) {
    Box(modifier = modifier) {
        // Works like the drawable overload: the circle is drawn first so the vector paints on top.
        Box(
            modifier = Modifier
                .size(iconSize)
                .clip(CircleShape)
                .align(Alignment.Center)
                .background(AppColors.circleBackground())
        )

        // The icon is sized and padded like the circle, so a 42dp size with 10dp padding leaves a
        // 22dp glyph centred over the fill.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier
                .size(iconSize)
                .padding(iconPadding),
            tint = tint,
        )
    }
}

/**
 * modifier comes first and iconRes has no default, so the wrappers pass everything by name. A null
 * secondaryButtonText drops the second button.
 */
@Composable
fun InformationalBottomSheet(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    titleText: String,
    subtitleText: String,
    primaryButtonText: String,
    secondaryButtonText: String? = null,
    onPrimaryClick: () -> Unit = {},
    onSecondaryClick: () -> Unit = {}
) {
    // wrapContentHeight lets the sheet take only the height its content needs, while fillMaxWidth
    // spans the sheet's width.
    Box(modifier = modifier
        .fillMaxWidth()
        .wrapContentHeight()
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            SheetDragHandle(modifier = Modifier.align(Alignment.CenterHorizontally))

            // Fixed sizes give every sheet the same header: a 42dp circle with 12dp of space
            // around it.
            CircleIcon(
                iconRes = iconRes,
                iconSize = 42.dp,
                iconPadding = 10.dp,
                modifier = Modifier.padding(12.dp)
            )

            // Title and subtitle are centred, with wider side padding on the title (34dp against
            // 20dp), so long titles wrap to a narrower width.
            Text(
                text = titleText,
                modifier = Modifier.padding(start = 34.dp, end = 34.dp, bottom = 10.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h6.copy(
                    color = AppColors.titleColor(),
                )
            )

            Text(
                text = subtitleText,
                modifier = Modifier.padding(start = 20.dp, top = 4.dp, end = 20.dp, bottom = 6.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1.copy(
                    color = AppColors.subtitleColor(),
                )
            )

            // onPrimaryClick is passed by position as BrandButton's first parameter. The trailing
            // lambda supplies the button label.
            BrandButton(
                onPrimaryClick,
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    .fillMaxWidth(),
            ) {
                Text(text = primaryButtonText, style = MaterialTheme.typography.body1)
            }

            // With no secondary text, a 16dp spacer takes the place of the 16dp bottom padding the
            // text button would have had, so the bottom margin stays the same either way.
            if (secondaryButtonText == null) {
                Spacer(modifier = Modifier.size(16.dp))
            } else {
                // secondaryButtonText is smart-cast to a non-null String in this branch, because
                // the null case was handled above.
                TextButtonNoBorder(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                        .fillMaxWidth(),
                    onClick = onSecondaryClick,
                    text = secondaryButtonText
                )
            }
        }
    }
}

// The modifier is accepted but not forwarded; the sheet always uses the default modifier.
@Composable
fun LocationPermissionBottomSheet(
    modifier: Modifier = Modifier,
    onGoToSettingsClick: () -> Unit = {},
    onDismissClick: () -> Unit = {}
) = InformationalBottomSheet(
    iconRes = R.drawable.ic_near_me,
    titleText = stringResource(R.string.enable_location_settings),
    subtitleText = stringResource(R.string.enable_location_settings_description),
    primaryButtonText = stringResource(R.string.go_to_settings),
    secondaryButtonText = stringResource(R.string.dismiss),
    onPrimaryClick = { onGoToSettingsClick(); onDismissClick() },
    onSecondaryClick = onDismissClick
)
