/*
 * Turns a milestone into a details screen. ClassCountMilestoneDetailsView reads a Milestone, picks
 * its description and button texts by achievement state and by the CLIENT_ACHIEVEMENTS_V2 flag,
 * and passes a MilestoneDetailsModel and two button models to MilestoneDetailsView.
 * MilestoneDetailsView draws the screen from top to bottom: a close icon, then the badge or a
 * placeholder behind the badge animation, then the texts, then the buttons. The buttons appear
 * only for achieved milestones, and a fixed spacer takes their place otherwise. Each of the three
 * flag checks reads the flag on its own, so they share no state.
 */
package com.weldaza.fma.feature.milestones.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.IosShare
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.milestones.presentation.getMessageRes
import com.weldaza.fma.feature.milestones.presentation.MilestoneDetailsButtonModel
import com.weldaza.fma.feature.milestones.presentation.MilestoneDetailsModel
import com.weldaza.fma.feature.milestones.presentation.components.AchievementBadge
import com.weldaza.fma.feature.milestones.presentation.components.AchievementBadgeAnimation
import com.weldaza.yogasenses.R

import app.compose.buttons.BrandButton
import app.compose.buttons.FlatButton

import theme.AppColors

import milestone.Milestone

@Composable
fun ClassCountMilestoneDetailsView(
    milestone: Milestone,
    onShareClick: () -> Unit,
    onBookAnotherClass: () -> Unit,
    onDismiss: () -> Unit
) {
    // The model is rebuilt on every recomposition, and the numeric count becomes a string here.
    // MilestoneDetailsView parses that string back to an Int for the plural title.
    val model = MilestoneDetailsModel(
        count = milestone.count.toString(),
        description = if (milestone.isAchieved) {
            // For achieved milestones, getMessageRes may return null. In that case the description
            // is null and MilestoneDetailsView leaves out the description text. Otherwise the
            // message is formatted with the app name string as its argument.
            milestone.count.getMessageRes()?.let { messageRes ->
                stringResource(messageRes, stringResource(R.string.bma_app_name))
            }
        } else {
            // For unachieved milestones, the flag picks between visit wording and class wording.
            // Either way the count is the format argument, so a count of 10 yields that message
            // filled with 10.
            val messageRes = if (DevelopmentFlags.CLIENT_ACHIEVEMENTS_V2.isEnabled()) {
                R.string.visit_not_complete_achievement_message
            } else {
                R.string.class_not_complete_achievement_message
            }

            stringResource(messageRes, milestone.count)
        },
        isAchieved = milestone.isAchieved,
        isNewAchievement = milestone.isNewAchievement
    )

    // Share uses the brand button with an icon, and the flat button gets no icon argument.
    // MilestoneDetailsView draws both buttons only when isAchieved is true, so these callbacks
    // cannot fire for unachieved milestones.
    MilestoneDetailsView(
        milestone = model,
        brandButton = MilestoneDetailsButtonModel(
            buttonText = stringResource(R.string.share),
            buttonIcon = Icons.Rounded.IosShare,
            onButtonClick = onShareClick
        ),
        flatButton = MilestoneDetailsButtonModel(
            buttonText = stringResource(
                if (DevelopmentFlags.CLIENT_ACHIEVEMENTS_V2.isEnabled()) {
                    R.string.book_another_visit
                } else {
                    R.string.book_another_class
                }
            ),
            onButtonClick = onBookAnotherClass
        ),
        onCloseClick = onDismiss
    )
}

@Composable
fun MilestoneDetailsView(
    milestone: MilestoneDetailsModel,
    modifier: Modifier = Modifier,
    brandButton: MilestoneDetailsButtonModel? = null,
    flatButton: MilestoneDetailsButtonModel? = null,
    onCloseClick: () -> Unit
) {
    // The screen height comes from the current configuration in dp. Heights strictly above 600dp
    // count as tall: 640dp adds both 16dp spacers, while exactly 600dp adds neither.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    val tallScreen = screenHeight > 600.dp
    // The same size serves the placeholder spacer and the static badge. This keeps the texts below
    // in the same place whether the animation or the static badge is shown.
    val badgeSize = 200.dp

    Box(
        modifier
            .fillMaxSize()
            .padding(16.dp),
    ) {
        // Children of a Box are drawn in order, so the animation lies underneath the Column that
        // follows. It is scaled 1.6 times, which lets it grow past its own bounds behind the
        // content.
        if (milestone.isNewAchievement) {
            AchievementBadgeAnimation(
                badgeNumber = milestone.count,
                modifier = Modifier
                    .scale(1.6f)
            )
        }

        Column {
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
            ) {
                // The close control sits at the top-right corner of its full-width row. Its 32dp
                // size is also the area that receives taps and calls onCloseClick.
                Icon(
                    imageVector = Icons.Rounded.Close,
                    contentDescription = stringResource(R.string.close),
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(32.dp)
                        .clickable { onCloseClick() }
                )
            }

            // SpaceBetween spreads the children over the full height, putting the first at the
            // top, the last at the bottom, and equal gaps between them.
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                if (tallScreen) Spacer(modifier = Modifier.size(16.dp))

                if (milestone.isNewAchievement) {
                    // An empty slot the size of the badge holds the badge's place while the
                    // animation behind it supplies the visual.
                    Spacer(modifier = Modifier.size(badgeSize))
                } else {
                    // badgeSize.value passes the plain float 200f rather than a Dp, because this
                    // parameter takes a number.
                    AchievementBadge(
                        text = milestone.count,
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.CenterHorizontally),
                        badgeSize = badgeSize.value,
                        earned = milestone.isAchieved
                    )
                }

                Column(
                    modifier = Modifier.padding(horizontal = 23.dp)
                ) {
                    // The date row is optional. Its highlight or secondary color follows the
                    // achievement state, like the texts below it.
                    if (milestone.date != null) {
                        Text(
                            text = milestone.date,
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .alpha(0.8f),
                            color = if (milestone.isAchieved) AppColors.highlight() else AppColors.secondary(),
                            fontSize = 13.sp,
                        )
                    }

                    // The plural title wording follows the same flag as the description and the
                    // flat button text, keeping visit and class wording consistent across the
                    // screen.
                    val plurals = if (DevelopmentFlags.CLIENT_ACHIEVEMENTS_V2.isEnabled()) {
                        R.plurals.profile_visits_attended
                    } else {
                        R.plurals.achievements_takeover_title_plural
                    }

                    // The count arrives as a string. A value that is not a number falls back to 0,
                    // so "12" gives 12 while "12+" gives 0 and selects the zero quantity form.
                    val countValue = try {
                        milestone.count.toInt()
                    } catch (e: NumberFormatException) {
                        0
                    }

                    // countValue is used twice: once to choose the plural form and once as the
                    // number formatted into the text.
                    Text(
                        text = pluralStringResource(plurals, countValue, countValue),
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(12.dp),
                        color = if (milestone.isAchieved) AppColors.primary() else AppColors.secondary(),
                        fontSize = 22.sp,
                        fontWeight = FontWeight(590)
                    )

                    // The description is left out when it is null. Achieved descriptions are
                    // dimmed to 0.8 alpha and use the highlight color.
                    if (milestone.description != null) {
                        Text(
                            text = milestone.description,
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .alpha(if (milestone.isAchieved) 0.8f else 1f),
                            color = if (milestone.isAchieved) AppColors.highlight() else AppColors.primary(),
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }

                if (tallScreen) Spacer(modifier = Modifier.size(16.dp))

                // Either button model may be null, and a null model is simply skipped. Each button
                // draws an optional leading icon followed by centered text.
                if (milestone.isAchieved) {
                    Column(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // Brand button
                        if (brandButton != null) {
                            // The icon's content description repeats the button text. The 8dp
                            // horizontal padding spaces the icon from the edge and from the text.
                            BrandButton(
                                onClick = brandButton.onButtonClick,
                                modifier = Modifier
                                    .padding(bottom = 16.dp)
                            ) {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    if (brandButton.buttonIcon != null) {
                                        Icon(
                                            brandButton.buttonIcon,
                                            contentDescription = brandButton.buttonText,
                                            modifier = Modifier.padding(horizontal = 8.dp)
                                        )
                                    }

                                    Text(
                                        text = brandButton.buttonText,
                                        modifier = Modifier
                                            .align(Alignment.CenterVertically)
                                    )
                                }
                            }
                        }

                        // Flat button
                        if (flatButton != null) {
                            // The flat button follows the same layout as the brand button,
                            // including the optional icon and the 16dp bottom padding.
                            FlatButton(
                                onClick = flatButton.onButtonClick,
                                modifier = Modifier
                                    .padding(bottom = 16.dp)
                            ) {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    if (flatButton.buttonIcon != null) {
                                        Icon(
                                            flatButton.buttonIcon,
                                            contentDescription = flatButton.buttonText,
                                            modifier = Modifier.padding(horizontal = 8.dp)
                                        )
                                    }

                                    Text(
                                        text = flatButton.buttonText,
                                        modifier = Modifier
                                            .align(Alignment.CenterVertically)
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // For unachieved milestones, this spacer fills the last slot of the
                    // SpaceBetween column in place of the buttons, keeping room at the bottom of
                    // the screen.
                    Spacer(modifier = Modifier.size(128.dp))
                }
            }
        }
    }
}
