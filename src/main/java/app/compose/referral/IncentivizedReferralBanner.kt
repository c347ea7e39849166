/*
 * Builds a clickable, rounded referral banner made of a text line ending in an inline arrow icon,
 * followed by a fixed-size cluster of three circular avatars with two plus badges.
 * IncentivizedReferralBanner assembles the annotated text and the row. It hands the avatar list
 * and the text color to ReferralAvatarCluster, which places ReferralAvatar and PlusBadge children
 * inside one Box. The text color is reused as the avatar ring and badge fill, and it also decides
 * the color of the plus sign. Each avatar falls back to a grey person icon in inspection mode or
 * when PreviewMode reports that resources are unavailable.
 */
package app.compose.referral

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.compose.resources.AvatarScope
import app.compose.resources.avatar_1
import app.compose.resources.avatar_2
import app.compose.resources.avatar_3

import preview.PreviewMode

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * A gradient-styled banner advertising an incentivized referral program,
 * with a trailing arrow at the end of the text and a small cluster of
 * overlapping avatars (one larger person, two smaller ones with `+`
 * badges) on the trailing edge.
 *
 * @param text The banner sentence.
 * @param onClick Invoked when the banner is tapped.
 * @param backgroundColor Background color of the banner. The gradient
 *   fades this color horizontally to [backgroundColor] at 20% alpha.
 * @param textColor Color for the body text, the arrow and the avatar
 *   backgrounds.
 * @param modifier Modifier applied to the banner.
 * @param avatars The avatars shown trailing the text: index 0 is the
 *   bottom-left (smaller), index 1 the top-center (larger), index 2 the
 *   bottom-right (smaller). The cluster is omitted when the list is empty.
 */
@Composable
fun IncentivizedReferralBanner(
    text: String,
    onClick: () -> Unit,
    backgroundColor: Color,
    textColor: Color,
    modifier: Modifier = Modifier,
    avatars: List<DrawableResource> = listOf(AvatarScope.avatar_1, AvatarScope.avatar_2, AvatarScope.avatar_3),
) {
    // Maps the inline-content id to a 20sp square slot that holds the arrow icon; the key must
    // match the id passed to appendInlineContent below.
    val inlineContent = mapOf(
        "chevron" to InlineTextContent(
            placeholder = Placeholder(20.sp, 20.sp, PlaceholderVerticalAlign.Center)
        ) { _ ->
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = "arrow",
                tint = textColor,
                modifier = Modifier.fillMaxSize()
            )
        },
    )

    val annotated = buildAnnotatedString {
        append(text)
        // A non-breaking space ties the arrow to the last word, so a line wrap cannot leave the
        // arrow alone at the start of a line.
        append('\u00A0')
        // Inserts the "chevron" slot; "arrow" is the alternate text kept in the string where the
        // placeholder goes.
        appendInlineContent("chevron", "arrow")
    }

    // Modifier order matters here. Clip runs before background so the gradient gets the 12dp
    // corners, and before clickable so the press ripple stays inside them. Padding comes last, so
    // the 16dp inset is part of the tap area. The gradient fades left to right from full
    // backgroundColor to the same color at 20% alpha.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(
                Brush.horizontalGradient(
                    listOf(
                        backgroundColor,
                        backgroundColor.copy(alpha = 0.20f),
                    )
                )
            )
            .clickable(onClick = onClick, onClickLabel = text, role = Role.Button)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // weight(1f) gives the text all the width left after the 97dp cluster and the 12dp
        // spacing, so long text wraps instead of pushing the cluster out of the row.
        Text(
            text = annotated,
            color = textColor,
            modifier = Modifier.weight(1f),
            inlineContent = inlineContent,
            style = TextStyle(fontSize = 16.sp, lineHeight = 22.sp, letterSpacing = (-0.31).sp),
        )

        if (avatars.isNotEmpty()) {
            ReferralAvatarCluster(avatars = avatars, color = textColor)
        }
    }
}

/**
 * Reads avatars at indexes 0, 1 and 2, so any non-empty list must hold at least three entries;
 * entries after the third are ignored.
 */
@Composable
private fun ReferralAvatarCluster(
    avatars: List<DrawableResource>,
    color: Color,
    modifier: Modifier = Modifier,
) {
    val badgeBg = color
    // Picks a contrasting plus sign: black only when the ring color is exactly Color.White, and
    // white for every other color, including light non-white tints.
    val plusCol = if (color == Color.White) Color.Black else Color.White

    Box(
        modifier = modifier.width(97.dp).height(60.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Box children draw in order, so the large top avatar sits beneath the two small ones, and
        // both badges are drawn over all three.
        ReferralAvatar(avatars[1], 40.dp, badgeBg, Modifier.align(Alignment.TopCenter))
        // Padding applied before ReferralAvatar's size gives a 39dp slot with the 35dp avatar
        // inset by 2dp. In the 97 by 60 box this avatar covers x 2 to 37 and y 23 to 58, so it
        // overlaps the large avatar, which spans x 28.5 to 68.5 and y 0 to 40.
        ReferralAvatar(avatars[0], 35.dp, badgeBg, Modifier.align(Alignment.BottomStart).padding(2.dp))
        ReferralAvatar(avatars[2], 35.dp, badgeBg, Modifier.align(Alignment.BottomEnd).padding(2.dp))

        // Each badge aligns to the same corner as a small avatar but without its 2dp inset, so it
        // sits over that avatar's outer lower corner.
        PlusBadge(
            backgroundColor = badgeBg,
            plusColor = plusCol,
            modifier = Modifier.align(Alignment.BottomEnd).size(14.dp)
        )
        PlusBadge(
            backgroundColor = badgeBg,
            plusColor = plusCol,
            modifier = Modifier.align(Alignment.BottomStart).size(14.dp)
        )
    }
}

/**
 * Draws a filled circle of backgroundColor with the Add icon stretched across it in plusColor.
 */
@Composable
private fun PlusBadge(backgroundColor: Color, plusColor: Color, modifier: Modifier = Modifier) {
    Box(
        modifier
            .size(12.dp)
            .clip(CircleShape)
            .background(backgroundColor),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = "plus",
            tint = plusColor,
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * Stacks an outer box of the given size, a circular fill of borderColor, and the image padded 1dp
 * inside it, so a 1dp ring of borderColor shows around the picture. For example, a 35dp avatar
 * shows a 33dp picture.
 */
@Composable
private fun ReferralAvatar(
    avatar: DrawableResource,
    size: Dp,
    borderColor: Color,
    modifier: Modifier = Modifier,
) {
    Box(modifier.size(size), contentAlignment = Alignment.TopStart) {
        Box(
            Modifier
                .fillMaxSize()
                .clip(CircleShape)
                .background(borderColor), // Using background as a pseudo-border
            contentAlignment = Alignment.TopStart
        ) {
            // Placeholder icon in inspection mode or when images can't be loaded
            if (LocalInspectionMode.current || !PreviewMode.areResourcesAvailable()) {
                // The fallback insets 2dp here plus 1dp on the icon, so the grey person icon sits
                // 3dp inside the ring rather than the image's 1dp.
                Box(
                    Modifier.fillMaxSize().clip(CircleShape).padding(2.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Default.Person,
                        contentDescription = "person",
                        tint = Color(0xFF9E9E9E),
                        modifier = Modifier.padding(1.dp).fillMaxSize()
                    )
                }
            } else {
                // Crop scales the drawable to cover the square before the circle clip, so
                // non-square images fill the circle without letterboxing.
                Image(
                    painter = painterResource(avatar),
                    contentDescription = "person",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.padding(1.dp).fillMaxSize().clip(CircleShape),
                )
            }
        }
    }
}
