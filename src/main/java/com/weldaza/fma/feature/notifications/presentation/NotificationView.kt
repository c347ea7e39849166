/*
 * Renders a NotificationDialogType as sheet content. A full-width surface column holds a drag
 * handle, then a centred block with a bell icon on a circular background, the title, the centred
 * message and up to two full-width buttons. All text comes from string resource ids in the type's
 * data and is resolved with stringResource during composition. Each button appears only when its
 * label and its action are both present, so a type can show zero, one or two buttons. Both shown
 * variants supply both pairs, so they show two.
 */
package com.weldaza.fma.feature.notifications.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.NotificationsActive
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.buttons.BrandButton
import app.compose.buttons.FlatButton
import app.calendar.SheetDragHandle
import theme.AppColors

@Composable
fun NotificationView(
    dataType: NotificationDialogType,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = MaterialTheme.colors.surface
            )
    ) {
        // The handle sits outside the padded inner column, so it centres across the full width and
        // only its 16 dp bottom padding separates it from the content.
        SheetDragHandle(
            modifier = Modifier
                .padding(bottom = 16.dp)
                .align(Alignment.CenterHorizontally),
        )

        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The Box paints the circle behind the icon, and the icon's 8 dp padding sets the gap
            // between the glyph and the circle's edge.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .background(color = AppColors.iconBackground(), shape = CircleShape)
            ) {
                // The icon reuses the title string as its accessibility description, so screen
                // readers announce the dialog title for it.
                Icon(
                    modifier = Modifier
                        .padding(8.dp),
                    contentDescription = stringResource(dataType.data.title),
                    imageVector = Icons.Outlined.NotificationsActive,
                )
            }
            // The title overrides body1 with 20 sp and a weight of 590, which lies between medium
            // and semibold.
            Text(
                style = MaterialTheme.typography.body1
                    .copy(
                        color = MaterialTheme.colors.onSurface,
                        fontSize = 20.sp,
                        fontWeight = FontWeight(590),
                    ),
                text = stringResource(dataType.data.title),
                modifier = Modifier
                    .padding(top = 12.dp),
            )
            // The message is centred and padded horizontally, so long text wraps within the
            // column.
            Text(
                style = MaterialTheme.typography.body1
                    .copy(
                        color = AppColors.bodyText(),
                    ),
                textAlign = TextAlign.Center,
                text = stringResource(dataType.data.message),
                modifier = Modifier
                    .padding(
                        horizontal = 16.dp,
                        vertical = 8.dp
                    ),
            )
            // Both checks are needed: a label without an action, or an action without a label,
            // hides the button. Inside the branch both values are non-null, so they can go to
            // onClick and stringResource.
            if(dataType.data.primaryActionText != null && dataType.data.primaryAction != null) {
                BrandButton(
                    onClick = dataType.data.primaryAction,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 16.dp),
                    content = {
                        Text(
                            text = stringResource(dataType.data.primaryActionText)
                        )
                    },
                )
            }

            // The same rule applies to the secondary button. It has no vertical padding, so when
            // both buttons appear the space between them comes from the primary button's 16 dp.
            if(dataType.data.secondaryActionText != null && dataType.data.secondaryAction != null) {
                FlatButton(
                    onClick = dataType.data.secondaryAction,
                    modifier = Modifier.fillMaxWidth(),
                    content = {
                        Text(
                            text = stringResource(dataType.data.secondaryActionText)
                        )
                    },
                )
            }
        }
    }
}
