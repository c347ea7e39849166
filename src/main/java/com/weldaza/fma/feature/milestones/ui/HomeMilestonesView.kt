/*
 * Builds a horizontally scrolling row of square cards that sum up a user's visit counts and latest
 * achievement, and passes taps on to achievement screens. HomeMilestonesView is the entry point.
 * It picks labels by a development flag, formats the optional "since" dates, and hands counts and
 * click handlers to HomeAchievementCountCard, HomeLatestAchievementCard and
 * HomeMilestonesViewAllCard. Card colors come from the current MaterialTheme, with an app card
 * color used when the theme still holds a default value. Each card reports a tap through a
 * callback that carries a fixed index and a trigger string.
 */
package com.weldaza.fma.feature.milestones.ui

import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.milestones.presentation.components.AchievementBadge
import com.weldaza.yogasenses.R
import app.date.DateFormatUtil
import app.date.DateFormats
import java.time.LocalDate
import theme.AppColors

/**
 * Card height is fixed at 140dp, but width comes from the caller's modifier or from the content,
 * and the label is capped at 70dp so longer translations wrap. The clickable modifier comes after
 * clip, so the touch ripple follows the rounded corners. It also comes before padding, so taps
 * anywhere on the card count, including the padded edge.
 */
@Composable
fun HomeMilestonesViewAllCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier
            .height(140.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable { onClick() }
            .background(AppColors.fallbackCardColor())
            .padding(12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The explicit align(CenterStart) overrides the Box's TopStart contentAlignment, so the
        // text and chevron are centered vertically in the 140dp card.
        Row (
            modifier = Modifier.align(Alignment.CenterStart),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(R.string.view_all),
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .widthIn(max = 70.dp),
                style = MaterialTheme.typography.caption.copy(
                    color = AppColors.primaryTextColor(),
                )
            )
            // Padding applied after size shrinks the drawn glyph to 14dp inside a 20dp slot. The
            // content description reuses the view_all string, so it matches the visible label.
            Icon(
                painter = painterResource(R.drawable.ic_chevron_right_light),
                contentDescription = stringResource(R.string.view_all),
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .size(20.dp)
                    .padding(3.dp),
                tint = AppColors.iconColor()
            )
        }
    }
}

/**
 * A theme whose secondary color equals the app's default secondary is treated as unthemed and gets
 * the fallback card color. getPrimaryCardTextColor runs the same test, so background and text
 * always come from the same branch; if one condition changes, the other must change with it.
 */
@Composable
private fun getPrimaryCardColor(): Color {
    return if (MaterialTheme.colors.secondary == AppColors.defaultSecondaryColor()) {
        AppColors.fallbackCardColor()
    } else {
        MaterialTheme.colors.secondary
    }
}

@Composable
private fun getPrimaryCardTextColor(): Color {
    // Fallback background pairs with onSurface, and a themed secondary background pairs with
    // onSecondary.
    return if (MaterialTheme.colors.secondary == AppColors.defaultSecondaryColor()) {
        MaterialTheme.colors.onSurface
    } else {
        MaterialTheme.colors.onSecondary
    }
}

/**
 * Draws a 140x140 card with a large animated number at the top and a label and subtitle at the
 * bottom. A null subtitle is shown as empty text, so the 34dp bottom column keeps its layout.
 */
@Composable
fun HomeAchievementCountCard(
    modifier: Modifier = Modifier,
    textLabel: String,
    subtitle: String?,
    count: Int,
    onClick: () -> Unit,
) {
    // Starts at 0 and is set to the count whenever it changes, so the number animates up on first display.
    var animatedCount by remember { mutableIntStateOf(0) }
    // Tweens from the value on screen to animatedCount over 2000ms. For example, a count of 12 on
    // first display starts at 0, the effect sets the target to 12, and the number climbs 0, 1, …
    // 12, slowing near the end. A change during the animation continues from the value currently
    // shown.
    val animatedState = animateIntAsState(
        targetValue = animatedCount,
        animationSpec = tween(durationMillis = 2000, easing = FastOutSlowInEasing),
        label = "animateIntAsState"
    )
    val textColor = getPrimaryCardTextColor()
    // Keyed on count, so a later change to count retargets the animation to the new value.
    LaunchedEffect(count) {
        animatedCount = count
    }
    Box(
        modifier = modifier
            .width(140.dp)
            .height(140.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable { onClick() }
            .background(getPrimaryCardColor())
            .padding(16.dp),
    ) {
        // The 62dp box matches the 62sp line height, so the number takes a fixed slot at the top
        // whatever its digit count.
        Box(
            modifier = Modifier
                .height(62.dp)
                .wrapContentWidth()
                .align(Alignment.TopStart),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = animatedState.value.toString(),
                color = textColor,
                fontSize = 44.sp,
                fontWeight = FontWeight(500),
                lineHeight = 62.sp,
            )
        }
        // A fixed 34dp height with SpaceBetween pins the label to the top of the slot and the
        // subtitle to its bottom.
        Column(
            modifier = Modifier
                .height(34.dp)
                .align(Alignment.BottomStart),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = textLabel,
                style = MaterialTheme.typography.caption.copy(
                    color = textColor,
                )
            )
            Text(
                text = subtitle.orEmpty(),
                style = MaterialTheme.typography.overline.copy(
                    color = textColor.copy(alpha = 0.8f),
                    letterSpacing = 0.4.sp
                )
            )
        }
    }
}

@Composable
fun HomeLatestAchievementCard(
    modifier: Modifier = Modifier,
    count: Int,
    onClick: () -> Unit,
) {
    val primaryColor = MaterialTheme.colors.primary
    // A pure white primary would give a white card, so the fallback card color is used instead;
    // any other primary is used as is.
    val primaryCardColor = if (primaryColor == Color.White) {
        AppColors.fallbackCardColor()
    } else {
        primaryColor
    }
    val textColor = MaterialTheme.colors.onPrimary
    // Start and top padding are smaller than on the other cards so the badge sits nearer the
    // corner. The text column adds 10dp back, so the text starts 16dp in, like the count cards.
    Box(
        modifier = modifier
            .width(140.dp)
            .height(140.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable { onClick() }
            .background(primaryCardColor)
            .padding(start = 6.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // badgeSize takes a plain Float, so 64.dp.value passes 64f rather than a Dp.
        AchievementBadge(
            modifier = Modifier.align(Alignment.TopStart),
            badgeSize = 64.dp.value,
            text = count.toString(),
            earned = true,
        )
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.last_achievement),
                style = MaterialTheme.typography.caption.copy(
                    color = textColor,
                )
            )
            // The first count picks the plural form and the second fills the format argument. The
            // flag chooses between the visits and classes wording.
            val achievementsLabel = pluralStringResource(
                if (DevelopmentFlags.CLIENT_ACHIEVEMENTS_V2.isEnabled()) {
                    R.plurals.plural_visits_titlecase
                } else {
                    R.plurals.plural_pos_series_classes_titlecase
                },
                count, count
            )
            Text(
                text = achievementsLabel,
                style = MaterialTheme.typography.overline.copy(
                    color = textColor.copy(alpha = 0.8f),
                    letterSpacing = 0.4.sp
                )
            )
        }
    }
}

/**
 * Lays out the section title and the scrolling card row. Indices 0 to 3 name the kind of card, not
 * its position. They stay the same when the month card is absent, so callers can map them straight
 * to tabs or targets.
 */
@Composable
fun HomeMilestonesView(
    modifier: Modifier = Modifier,
    totalVisits: Int,
    totalSince: LocalDate?,
    visitsThisMonth: Int?,
    monthSince: LocalDate?,
    latestAchievementCount: Int,
    goToAchievements: (index: Int, trigger: String) -> Unit,
    goToAchievementTakeOver: (index: Int, trigger: String) -> Unit,
) {
    // isV2 is read once per composition for the labels. The click handlers read the flag again at
    // tap time.
    val isV2 = DevelopmentFlags.CLIENT_ACHIEVEMENTS_V2.isEnabled()
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.achievements_title),
            modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 24.dp, bottom = 12.dp),
            style = MaterialTheme.typography.h6.copy(
                color = AppColors.primaryTextColor(),
                fontSize = 18.sp
            )
        )
        // Horizontal scrolling lets the fixed-width cards run past the screen edge. The order is
        // always: total, month (only when present), latest achievement, view all.
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            val totalVisitsLabel = stringResource(if (isV2) R.string.total_visits else R.string.total_classes)
            // If formatDate returns null, no since_date string is built and the card shows an
            // empty subtitle.
            HomeAchievementCountCard(
                textLabel = totalVisitsLabel,
                subtitle = DateFormatUtil.formatDate(
                    totalSince,
                    DateFormats.monthYearFormat
                )?.let { stringResource(R.string.since_date, it) },
                count = totalVisits,
                onClick = {
                    goToAchievements(
                        0,
                        if (DevelopmentFlags.CLIENT_ACHIEVEMENTS_V2.isEnabled()) "total-visits" else "total-classes"
                    )
                }
            )
            // When visitsThisMonth is null, the month card is left out entirely. Only exactly 1
            // uses the singular label, so 0 and 2 both get the plural.
            visitsThisMonth?.let { visitsCount ->
                val monthLabel = if (visitsCount != 1) {
                    stringResource( if (isV2) R.string.visits_this_month_plural else R.string.classes_this_month_plural)
                } else {
                    stringResource( if (isV2) R.string.visits_this_month_singular else R.string.classes_this_month_singular)
                }
                HomeAchievementCountCard(
                    textLabel = monthLabel,
                    subtitle = DateFormatUtil.formatDate(
                        monthSince,
                        DateFormats.shortDateYearFormat
                    )?.let { stringResource(R.string.since_date, it) },
                    count = visitsCount,
                    onClick = {
                        goToAchievements(
                            1,
                            if (DevelopmentFlags.CLIENT_ACHIEVEMENTS_V2.isEnabled()) "visits-this-month" else "classes-this-month"
                        )
                    }
                )
            }
            // Unlike the other cards, this one opens the achievement takeover via
            // goToAchievementTakeOver rather than goToAchievements.
            HomeLatestAchievementCard(
                count = latestAchievementCount,
                onClick = { goToAchievementTakeOver(2, "last-achievement") }
            )
            // The trailing lambda is onClick; with the default modifier the card's width wraps its
            // content.
            HomeMilestonesViewAllCard { goToAchievements(3, "view-all") }
        }
    }
}
