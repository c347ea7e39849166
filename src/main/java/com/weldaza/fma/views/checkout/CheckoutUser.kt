/*
 * Renders the checkout row for the buyer inside a CtaScope: a leading avatar, a title saying who
 * the purchase is for, and a trailing lock icon. UserProfile picks the avatar from the view data,
 * using UserPhoto or UserInitials. Both share AvatarSize, so either takes the same space. Spacing
 * and the outer modifier come from CreditRowLayouts.CreditRowLayout.
 */
package com.weldaza.fma.views.checkout

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil3.compose.rememberAsyncImagePainter
import app.cart.state.CheckoutViewData.ProfileInformationViewData
import com.weldaza.yogasenses.R
import theme.AppColors

/**
 * Leading avatar size.
 */
private val AvatarSize = 40.dp

/**
 * Fallback avatar: the initials are centred in a filled circle of AvatarSize.
 */
@Composable
private fun UserInitials(initials: String) {
    Box(
        modifier = Modifier
            .size(AvatarSize)
            .background(color = AppColors.avatarBackground(), shape = CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = initials,
            color = AppColors.textPrimary(),
            style = MaterialTheme.typography.body1
        )
    }
}

/**
 * Sizing, then clipping to a circle with Crop scaling, fills the whole circle whatever the image's
 * aspect ratio.
 */
@Composable
private fun UserPhoto(uri: Uri) {
    Image(
        painter = rememberAsyncImagePainter(uri),
        contentDescription = null,
        modifier = Modifier
            .size(AvatarSize)
            .clip(CircleShape),
        contentScale = ContentScale.Crop
    )
}

/**
 * Displays the selected user for checkout:
 * - Avatar (photo or initials) on the left
 * - Buying for label (title) in the middle
 * - Lock icon on the right (locked)
 */
@Composable
fun CtaScope.UserProfile(
    model: ProfileInformationViewData,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    val layout = CreditRowLayouts.CreditRowLayout
    // clickable is added to the caller's modifier before modifierFor wraps it. With no onClick the
    // row is not clickable at all.
    val finalModifier = run {
        val base = if (onClick != null) modifier.clickable(onClick = onClick) else modifier
        layout.modifierFor(base)
    }
    // The title takes weight 1f, so it absorbs spare width and pushes the lock to the end. With a
    // null userName no title is shown. Guests get their name followed by the guest label in
    // parentheses; others get buying_for_user formatted with the name.
    Row(
        modifier = finalModifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = layout.arrangement()
    ) {
        // Leading: avatar or initials
        model.imageUri.takeIf { it != Uri.EMPTY }?.let {
            // Uri.EMPTY counts as no photo. UserPhoto returns Unit, so the elvis branch runs only
            // without a usable URI. If userInitials is also null, no avatar is drawn.
            UserPhoto(it)
        } ?: model.userInitials?.let { initials ->
            UserInitials(initials)
        }

        // Title: guest name or buying-for label
        model.userName?.let { name ->
            Text(
                text =
                if (model.isGuest)
                    "$name (" + stringResource(R.string.guest) + ")"
                else
                    stringResource(R.string.buying_for_user, name),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.body1.copy(color = AppColors.textPrimary()),
            )
        }

        // Trailing: lock icon
        Icon(
            imageVector = Icons.Outlined.Lock,
            contentDescription = "",
            tint = AppColors.lockIcon()
        )
    }
}
