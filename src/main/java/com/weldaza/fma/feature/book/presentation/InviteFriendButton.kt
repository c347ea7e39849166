/*
 * Draws a circular invite-a-friend button in Compose and lets a ComposeView host it inside the
 * AppBarHost wrapper. The view extension sets the content with a fixed 40 dp size and passes the
 * click callback straight through.
 */
package com.weldaza.fma.feature.book.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.weldaza.yogasenses.R

import theme.AppBarHost
import theme.AppColors

@Composable
fun InviteFriendIcon(modifier: Modifier = Modifier, size: Dp, onClick: () -> Unit) {
    Box(
        modifier = modifier.clickable {
            onClick()
        },
        contentAlignment = Alignment.TopStart
    ) {
        // The circle is drawn before the icon so the icon sits on top. Both are centered
        // explicitly, so TopStart affects no child here.
        Box(modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .align(Alignment.Center)
            .background(AppColors.iconBackground()))
        Icon(
            painter = painterResource(id = R.drawable.person_add),
            contentDescription = stringResource(id = R.string.invite_a_friend),
            modifier = Modifier
                .size(size - 16.dp)
                .align(Alignment.Center),
            tint = MaterialTheme.colors.onSurface
        )
    }
}


fun ComposeView.inflateInviteFriendIcon(
    onClick: () -> Unit
) {
    setContent {
        AppBarHost.Content {
            InviteFriendIcon(
                size = 40.dp,
                onClick = onClick
            )
        }
    }
}
