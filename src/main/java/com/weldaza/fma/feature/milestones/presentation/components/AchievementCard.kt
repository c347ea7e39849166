/*
 * Draws one achievement as a clickable rounded card. The badge sits at the top-start corner, and
 * one or two captions in the primary's on-color are stacked at the bottom. The card's colour and
 * size come from a single modifier chain on the outer Box. The sample values below give fixed data
 * for previews.
 */
package com.weldaza.fma.feature.milestones.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.weldaza.fma.feature.milestones.presentation.MilestoneDimens
import theme.AppColors

@Composable
fun AchievementCard(
    model: AchievementModel,
    modifier: Modifier = Modifier,
    onClick: (model: AchievementModel) -> Unit = { }
) {
    // Order matters. Size comes before background, so the 260dp-tall, 195dp-wide (260 × 0.75) card
    // is filled. Clickable comes before padding, so taps register across the padded edges too.
    Box(
        modifier = modifier
            .wrapContentWidth()
            .height(260.dp)
            .aspectRatio(0.75f)
            .background(
                // A white primary color would hide the white captions, so a fallback color is used
                if (MaterialTheme.colors.primary == Color.White) {
                    // This applies only when primary is exactly Color.White. Near-white primaries
                    // keep their own colour.
                    AppColors.fallbackPrimary()
                } else {
                    MaterialTheme.colors.primary
                },
                shape = RoundedCornerShape(12.dp)
            )
            .clickable(onClick = { onClick(model) })
            .padding(top = MilestoneDimens.largeSpacing, start = 24.dp, end = 24.dp, bottom = 24.dp)
        ,
        contentAlignment = Alignment.TopStart
    ) {
        // The badge takes the Box's TopStart alignment, while the Column overrides it with
        // BottomCenter.
        AchievementBadge(text =  model.badgeText, earned = model.isAchieved)
        Column(
            modifier = Modifier.align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Caption1(text = model.caption1)
            // Caption2 defaults to an empty string, so models without it show only Caption1.
            // Whitespace-only text is skipped too. Caption1 is always drawn, even when empty.
            if (model.caption2.isNotBlank()) {
                Caption2(text = model.caption2)
            }
        }
    }
}

@Composable
private fun Caption1(text: String) {
    Text(
        text = text,
        color = MaterialTheme.colors.onPrimary,
        fontSize = 13.sp,
        fontWeight = FontWeight(510),
        modifier = Modifier.fillMaxWidth(),
    )
}

@Composable
private fun Caption2(text: String) {
    Text(
        text = text,
        color = MaterialTheme.colors.onPrimary,
        fontSize = 12.sp,
        fontWeight = FontWeight(400),
        modifier = Modifier.fillMaxWidth(),
    )
}

fun getSampleModels(): List<AchievementModel> {
    return sampleModels
}

private val sampleModel = AchievementModel(
    "250",
    true,
    "250th class",
    "January 1, 2024",
)

/**
 * The inclusive range 0..3 yields four entries, all the same instance.
 */
private val sampleModels = (0 .. 3).map {
    sampleModel
}

private val sampleModelWithoutCaptions = AchievementModel(
    "250",
    true,
    "250th class",
)
