/*
 * Renders a milestone badge in two forms: a static Compose stack of tinted badge images with
 * centered text, and a Lottie animation hosted in an inflated ConstraintLayout. Both forms read
 * the MaterialTheme primary color and switch away from it when it is exactly white. The static
 * badge switches to a grayscale drawable, and the animation switches to
 * AppColors.accentFallback(). For the animation, AchievementBadgeAnimation inflates the view in
 * its factory, then calls configureLottieAnimation from update, which loads the animation, binds
 * colors and the number through value callbacks, and then starts playback.
 */
package com.weldaza.fma.feature.milestones.presentation.components

import android.content.Context
import android.view.LayoutInflater
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.weldaza.fma.core.compose.dpToSp
import com.weldaza.fma.feature.milestones.presentation.MilestoneDimens
import com.weldaza.yogasenses.R
import theme.AppColors

/**
 * Stacks four layers in a centered Box, each drawn over the previous: a faint blurred glow, a
 * white silhouette, the colored badge, and the text. badgeSize is read as dp, and the glow is 15
 * dp larger than it. An unearned badge dims the badge image to 40% and the text to 50%.
 */
@Composable
fun AchievementBadge(
    text: String,
    modifier: Modifier = Modifier,
    badgeSize: Float = MilestoneDimens.wideSpacing.value,
    earned: Boolean = false,
) {
    val primary = MaterialTheme.colors.primary

    Box(
        modifier = modifier
            .wrapContentSize(),
        contentAlignment = Alignment.Center
    ) {

        // Blurred center shadow
        Image(
            painter = painterResource(R.drawable.achievement_badge),
            contentDescription = stringResource(
                R.string.achievement_icon, text
            ),
            modifier = Modifier
                .size(15.dp + badgeSize.dp)
                .blur(9.dp)
                .padding(9.dp),
            alpha = .2f,
            colorFilter = ColorFilter.tint(MaterialTheme.colors.onPrimary, BlendMode.SrcIn),
        )

        // Crisp outside shadow
        Image(
            painter = painterResource(R.drawable.achievement_badge),
            contentDescription = stringResource(
                R.string.achievement_icon, text
            ),
            modifier = Modifier.size(badgeSize.dp),
            colorFilter = ColorFilter.tint(Color.White, BlendMode.SrcIn),
        )

        // Color equality compares the whole color value, so only an exact white primary selects
        // the grayscale drawable.
        Image(
            // Use the regular badge unless the primary color is white
            painter = painterResource(
                if (primary != Color.White) {
                    R.drawable.achievement_badge
                } else {
                    // Primary color is white: use grayscale version
                    R.drawable.achievement_badge_grayscale
                }
            ),
            contentDescription = stringResource(
                R.string.achievement_icon, text
            ),
            modifier = Modifier.size(badgeSize.dp),
            alpha = if (earned) 1f else .4f
        )

        // The font size scales with the badge: a badgeSize of 37 gives 37 / 3.7 = 10 dp, which
        // dpToSp then converts for Text.
        BadgeText(
            text = text,
            fontSize = (badgeSize / 3.7f).dp.dpToSp(),
            modifier = Modifier
                .align(Alignment.Center)
                .alpha(if (earned) 1f else .5f)
        )
    }
}

/**
 * Shows the animated badge with badgeNumber drawn in its number layer.
 */
@Composable
fun AchievementBadgeAnimation(badgeNumber: String, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val primary = MaterialTheme.colors.primary
    // A white primary is replaced by the fallback accent for the animated badge.
    val badgeColor = if (primary == Color.White) AppColors.accentFallback() else primary
    val onPrimary = MaterialTheme.colors.onPrimary

    // The factory creates the view, and the update block then applies the colors and number to it,
    // including on first composition.
    AndroidView(
        factory = { inflateLottieView(context, it) },
        modifier = modifier,
        update = { view ->
            configureLottieAnimation(
                badgeColor = badgeColor,
                badgeNumber = badgeNumber,
                onPrimary = onPrimary,
                layout = view
            )
        }
    )
}

/**
 * Inflates the layout that holds the LottieAnimationView.
 */
private fun inflateLottieView(
    context: Context,
    parent: Context
): ConstraintLayout {
    // Passing a null root leaves the layout unattached, so AndroidView can attach it.
    return LayoutInflater.from(context).inflate(R.layout.view_lottie_animation, null) as ConstraintLayout
}

private fun configureLottieAnimation(
    badgeColor: Color,
    badgeNumber: String,
    onPrimary: Color,
    layout: ConstraintLayout
) {
    // The layout must contain a LottieAnimationView with id animation_view.
    val animationView = layout.findViewById<LottieAnimationView>(R.id.animation_view)
    // Once the animation is set, the layers named "DynamicColorLayer 1" through "DynamicColorLayer
    // 24" are tinted with badgeColor, and "**" matches every content nested under each layer.
    animationView.setAnimation(R.raw.milestone_badge_animation)

    (1..24).map { index -> "DynamicColorLayer $index" }.forEach { layerName ->
        animationView.addValueCallback(
            KeyPath(layerName, "**"),
            LottieProperty.COLOR
        ) { badgeColor.toArgb() }
    }

    // Replaces the text of the DynamicNumberValue layer with badgeNumber.
    animationView.addValueCallback(
        KeyPath("DynamicNumberValue"),
        LottieProperty.TEXT
    ) { badgeNumber }

    // The number's color follows onPrimary, matching BadgeText on the static badge.
    animationView.addValueCallback(
        KeyPath("DynamicNumberValue", "**"),
        LottieProperty.COLOR
    ) { onPrimary.toArgb() }

    // The shadow layer also takes onPrimary instead of badgeColor.
    animationView.addValueCallback(
        KeyPath("DynamicColorShadowLayer1", "**"),
        LottieProperty.COLOR
    ) { onPrimary.toArgb() }

    // Playback starts only after every value callback has been registered.
    animationView.playAnimation()
}

/**
 * Draws centered, extra-bold text in the theme's onPrimary color at the given size.
 */
@Composable
fun BadgeText(
    text: String,
    fontSize: TextUnit,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = modifier,
        color = MaterialTheme.colors.onPrimary,
        fontSize = fontSize,
        fontWeight = FontWeight.ExtraBold,
        textAlign = TextAlign.Center
    )
}
