package com.weldaza.fma.feature.milestones.ui

import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.weldaza.fma.core.compose.utils.createShareIntent
import com.weldaza.fma.feature.milestones.presentation.MilestoneDimens
import com.weldaza.fma.feature.milestones.presentation.components.AchievementBadge
import com.weldaza.fma.feature.milestones.presentation.components.AchievementModel
import com.weldaza.yogasenses.R
import theme.AppColors

// Records the content into the layer, then draws the layer in its place
private fun drawLayerContent(layer: GraphicsLayer, contentDrawScope: ContentDrawScope) {
    with(contentDrawScope) {
        layer.record {
            // Records the content into the layer.
            this@with.drawContent()
        }
        // Without this the content would be recorded but never drawn in its own place.
        drawLayer(layer)
    }
}

/**
 * Square view with the achievement badge and captions that is captured for sharing.
 */
@Composable
private fun ShareMilestoneView(
    achievement: AchievementModel,
    modifier: Modifier = Modifier,
) {

    // Determine background color from theme, fallback to default if white
    val backgroundColor = if (MaterialTheme.colors.primary == Color.White) {
        // The fallback replaces a white primary. Caption colors still come from onPrimary.
        AppColors.fallbackBackground()
    } else {
        MaterialTheme.colors.primary
    }

    // Layout wrapper for sharing view, square aspect ratio
    Box(
        modifier = modifier
            .width(500.dp)
            .aspectRatio(1f)
            .background(backgroundColor),
        contentAlignment = Alignment.Center,
    ) {
        // Main badge and texts
        Column(
            verticalArrangement = Arrangement.spacedBy(MilestoneDimens.smallSpacing),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Achievement badge
            AchievementBadge(
                text = achievement.badgeText,
                badgeSize = MilestoneDimens.defaultSpacing.value,
                earned = true,
            )

            // Spacer between badge and captions
            Spacer(modifier = Modifier.size(MilestoneDimens.smallSpacing))

            // Caption headlines
            Caption1(text = achievement.caption1)
            Caption2(text = achievement.caption2)
        }
    }
}

/**
 * Large caption text style for the main headline.
 */
@Composable
private fun Caption1(text: String) {
    // Weight 590 lies between Medium (500) and SemiBold (600). Compose accepts weights from 1 to
    // 1000.
    Text(
        text = text,
        color = MaterialTheme.colors.onPrimary,
        fontSize = 22.sp,
        fontWeight = FontWeight(590),
        lineHeight = 28.sp,
    )
}

/**
 * Smaller caption text style for supporting headline.
 */
@Composable
private fun Caption2(text: String) {
    Text(
        text = text,
        color = MaterialTheme.colors.onPrimary,
        fontSize = 16.sp,
        fontWeight = FontWeight(400),
        lineHeight = 24.sp,
    )
}

/**
 * Composable function that renders an offscreen achievement view,
 * captures it as a bitmap, and triggers an Android share intent.
 *
 * @param achievement The achievement data model containing text content.
 * @param modifier Modifier to customize layout.
 */
@Composable
fun ShareMilestoneScreen(
    achievement: AchievementModel,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    val graphicsLayer = rememberGraphicsLayer()

    // Resolved during composition because stringResource cannot be called inside the effect's
    // coroutine.
    val shareChooserTitle = stringResource(id = R.string.achievements_share_chooser_title)
    val errorMessage = stringResource(id = R.string.achievements_share_error)

    // Offscreen rendering of the achievement view (invisible)
    Box(
        modifier = Modifier.alpha(0f),
        contentAlignment = Alignment.TopStart,
    ) {
        // Zero alpha keeps the view invisible while it is still composed, laid out and drawn into
        // the layer.
        ShareMilestoneView(
            achievement = with(AchievementModel) { achievement.asSharedAchievement() },
            modifier = modifier
                .drawWithContent { // Record drawing content
                    // Runs on every draw pass, so the layer holds the latest frame of the share
                    // view for the capture below.
                    drawLayerContent(graphicsLayer, this)
                },
        )
    }

    // LaunchedEffect triggers when 'achievement' changes and executes the capture and share intent
    LaunchedEffect(achievement) {
        // Any failure, from capture to launching the chooser, ends in the toast, and then
        // onDismiss is not called.
        try {
            // Get the bitmap from the graphics layer and share
            val bitmap = graphicsLayer.toImageBitmap().asAndroidBitmap()
            val intent = bitmap.createShareIntent(context)
            // The chooser is started even when only one app can handle the share intent.
            ContextCompat.startActivity(context, Intent.createChooser(intent, shareChooserTitle), null)
            // Reached only after the chooser has been started.
            onDismiss()
        } catch (e: Exception) {
            // On any error, show toast with fallback message
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
        }
    }
}
