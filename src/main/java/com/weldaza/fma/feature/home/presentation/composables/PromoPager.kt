/*
 * Shows groups of promos as the pages of a horizontal pager, with a segmented bar above them that
 * fills across the current group's promos and moves to the next promo as each segment fills. One
 * Animatable holds the progress for the whole group. A counter bumped by the
 * ProgressTimerController's onStart callback relaunches the effect that animates it, and a stored
 * paused value lets the bar resume mid-segment. Page changes report the group id and restart the
 * timer, while swiping, the info button, the promo content and an opened link can pause it. Each
 * group has its own PromoPagerState, matched to its page by index, whose callbacks step to a
 * neighbouring group or call onClose at either end.
 */
package com.weldaza.fma.feature.home.presentation.composables

import app.analytics.Analytics
import app.analytics.trackScreenViewAction
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import breadcrumbs.RegionValue
import com.weldaza.fma.feature.home.presentation.viewmodel.PromoSection
import com.weldaza.fma.model.Promo
import kotlin.math.abs
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import theme.AppTheme

@Composable
fun PromoPager(
    region: String,
    promoGroups: List<PromoSection> = emptyList(),
    initialPage: Int = 0,
    onGroupChange: (Long) -> Unit = {},
    onClose: () -> Unit = {},
    promoItem: @Composable (promos: List<Promo>, promoState: PromoPagerState, togglePause: (Boolean) -> Unit) -> Unit,
) {
    // With no groups nothing is composed at all, so none of the state or effects below exist.
    if (promoGroups.isNotEmpty()) {
        val coroutineScope = rememberCoroutineScope()

        val pagerState = rememberPagerState(initialPage = initialPage, pageCount = {
            promoGroups.size
        })

        // This keeps the list from the first composition. Later promoGroups values do not replace
        // it, and the same holds for the remembered promos list built below.
        val stableList = remember { promoGroups }

        // This runs from 0 to 1 across every promo of the current group, not per promo. With 3
        // promos, each one owns a third of the range.
        val progress = remember { Animatable(0f) }
        // This is only a counter. Each increment changes the key of the animating LaunchedEffect,
        // which cancels the running animation and starts a new one.
        val restartTimer = remember { mutableStateOf(0) }
        // This holds the bar value captured on stop. Zero means nothing is stored, so the next run
        // starts at the current promo's segment boundary instead.
        val pausedProgress = remember { mutableStateOf(0f) }
        // The controller's onStart callback bumps restartTimer. Its onStop callback stores the
        // current value in pausedProgress and stops the Animatable in a coroutine. Its suppliers
        // let it read the live value and running flag.
        val progressState = remember {
            mutableStateOf(
                ProgressTimerController(
                    onStart = { restartTimer.value = restartTimer.value + 1 },
                    onStop = {
                        pausedProgress.value = it
                        coroutineScope.launch { progress.stop() }
                    },
                    valueSupplier = { progress.value },
                    isRunningSupplier = { progress.isRunning })
            )
        }
        // There is one state per group, at the same index as its pager page and stableList entry.
        // Reaching the end of a group scrolls to the next page, or calls onClose on the last page.
        // onPromoChange restarts the timer.
        val promos = remember {
            promoGroups.map {
                PromoPagerState(
                    promoCount = it.promos.size,
                    onNextGroup = { coroutineScope.launch { pagerState.scrollToNextPage(onClose) } },
                    onPreviousGroup = {
                        coroutineScope.launch {
                            pagerState.scrollToPreviousPage(
                                onClose
                            )
                        }
                    },
                    onPromoChange = { progressState.value.restart() },
                )
            }
        }
        // Whatever result the opened activity returns, coming back unpauses the progress that the
        // link button paused.
        val activityResultLauncher =
            rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                progressState.value.setPaused(false)
            }

        // Animate progress bar
        LaunchedEffect(restartTimer.value) {
            // The page is read once, when the effect starts. A page change relaunches it through
            // the restart in the page collector below.
            val index = pagerState.currentPage
            val currentPromo = promos[index]
            val indicatorStep = 1f / currentPromo.promoCount
            val startingProgress =
                if (pausedProgress.value > 0) pausedProgress.value else currentPromo.currentPromo.toFloat() / currentPromo.promoCount.toFloat()
            // All promos times 5000 ms, scaled by what is left of the bar. With 3 promos at
            // promo 0 from 0, that is 15000 ms; at promo 1 resumed from 0.5, 15000 * 0.5
            // = 7500 ms.
            val duration =
                (5000 * currentPromo.promoCount) * (1f - startingProgress)

            // This is cleared before animating so that a later restart without a pause begins at
            // the segment boundary, not at the old pause point.
            pausedProgress.value = 0f
            // The jump to the start value is instant. Only the remaining part of the bar is
            // animated, over the scaled duration.
            progress.snapTo(startingProgress)
            progress.animateTo(
                targetValue = 1f, animationSpec = tween(
                    durationMillis = duration.toInt(),
                    delayMillis = 0,
                    easing = LinearEasing
                )
            ) {
                // This runs on every animation frame. With 3 promos the step is about 0.333, so at
                // promo 0 the advance fires once the value passes 0.333. The threshold is
                // recomputed each frame from currentPromo.currentPromo.
                if (this.value >= indicatorStep * (currentPromo.currentPromo + 1)) {
                    currentPromo.nextPromo()
                }
            }
        }

        // Report the new group and restart the progress when the page changes
        LaunchedEffect(pagerState) {
            // snapshotFlow emits the current page first and then only on changes. Keyed on
            // pagerState, one collector lives for as long as the composable.
            snapshotFlow { pagerState.currentPage }.collect(object : FlowCollector<Int> {
                override suspend fun emit(value: Int) {
                    if (stableList.isNotEmpty()) {
                        // The pager page index is used directly as an index into stableList, which
                        // relies on the two having the same order.
                        onGroupChange(stableList[value].id)
                        progressState.value.restart()
                    }
                }
            })
        }

        // Pause the progress while the pager is scrolling
        LaunchedEffect(pagerState) {
            // This covers both user swipes and the animateScrollToPage calls from scrollToNextPage
            // and scrollToPreviousPage. The timer is paused on start and resumed once scrolling
            // settles.
            snapshotFlow { pagerState.isScrollInProgress }.collect(object : FlowCollector<Boolean> {
                override suspend fun emit(value: Boolean) {
                    if (value) {
                        progressState.value.setPaused(true)
                    } else {
                        progressState.value.setPaused(false)
                    }
                }
            })
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The segment count follows the current group, while progress.value shows how far the
            // bar has filled across those segments.
            SegmentedProgressIndicator(
                progress = progress.value, modifier = Modifier
                    .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 16.dp)
                    .fillMaxWidth(), color = MaterialTheme.colors.onPrimary,
                backgroundColor = MaterialTheme.colors.onPrimary.let { Color(it.red, it.green, it.blue, 0.5f) },
                segmentGap = 2.dp,
                segments = stableList[pagerState.currentPage].promos.size
            )
            HorizontalPager(
                state = pagerState, modifier = Modifier.weight(1f)
            ) { page ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(0.68f)
                        .graphicsLayer {
                            // Rotate the page around its edge while it is being swiped
                            val pageOffset =
                                ((pagerState.currentPage - page) + pagerState.currentPageOffsetFraction)

                            // A settled page has an offset of zero and keeps the default
                            // transform.
                            if (pageOffset != 0.0f) {
                                // The page is treated as on the right if it follows the current
                                // page, or if it is the current page being dragged back toward the
                                // previous one.
                                val pointingRight = pagerState.currentPage < page || (pagerState.currentPage == page && pageOffset < 0.0f)
                                // The multiplier is scaled by screen density so that the
                                // perspective of the rotation looks the same across screens.
                                cameraDistance = 20f * density
                                transformOrigin = TransformOrigin(
                                    pivotFractionX = if (pointingRight) {
                                        0.0f
                                    } else {
                                        1.0f
                                    },
                                    pivotFractionY = 0.5f
                                )
                                // From the example, page 3 rotates 63 degrees around its left edge
                                // and page 2 rotates -27 degrees around its right edge, which
                                // gives the turning-cube look.
                                rotationY =
                                    lerp(
                                        start = 0.0f,
                                        stop = 90.0f * if (pointingRight) 1.0f else -1.0f,
                                        fraction = abs(pageOffset).coerceIn(
                                            0.0f,
                                            1.0f
                                        )
                                    )
                            }
                        }) {
                    // Content comes from the current promoGroups argument, while the state comes
                    // from the list remembered at first composition. The lambda lets the content
                    // pause or resume the shared timer.
                    promoItem(
                        promoGroups[page].promos,
                        promos[page]
                    ) { paused ->
                        progressState.value.setPaused(paused)
                    }
                }
            }
            val page = pagerState.currentPage
            // This selects the promo now shown, using the index kept by that page's
            // PromoPagerState.
            val currentPromo = stableList[page].promos[promos[page].currentPromo]

            Box(
                modifier = Modifier.fillMaxWidth()
            ) {
                // The info button appears only when the shown promo has a title. After the toggle,
                // the new isAutoScrolling value both sets the pause and decides whether the tap is
                // tracked.
                if (currentPromo.title.isNotEmpty()) {
                    IconButton(
                        onClick = {
                            promos[page].setAutoScrolling(!promos[page].isAutoScrolling)
                            progressState.value.setPaused(promos[page].isAutoScrolling)
                            if (promos[page].isAutoScrolling) {
                                trackScreenViewAction(
                                    Analytics.Screens.promoCaption,
                                    RegionValue(region),
                                    Analytics.ActionName.tap
                                )
                            }
                        },
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = 8.dp, end = 16.dp),
                        content = PromoPagerSingletons.infoIconLambda
                    )
                }
                // The link button appears only when the shown promo has a URL. It pauses first,
                // then re-reads the link at click time and opens it with ACTION_VIEW through the
                // launcher, which resumes the timer when the activity returns.
                if (currentPromo.linkUrl.isNotEmpty()) {
                    Button(
                        onClick = {
                            progressState.value.setPaused(true)
                            val link = stableList[page].promos[promos[page].currentPromo].linkUrl
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(link)
                            activityResultLauncher.launch(intent)
                            trackScreenViewAction(
                                Analytics.Screens.promoLink,
                                RegionValue(region),
                                Analytics.ActionName.tap
                            )
                        },
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .padding(vertical = 16.dp),
                        border = BorderStroke(2.dp, MaterialTheme.colors.onPrimary),
                        colors = ButtonDefaults.buttonColors(
                            contentColor = MaterialTheme.colors.onPrimary,
                        ),
                        content = PromoPagerSingletons.seeMoreLambda
                    )
                }
            }
        }
    }
}

/**
 * canScrollForward is false on the last page, so the end of the final group calls onLimit instead
 * of scrolling.
 */
private suspend fun PagerState.scrollToNextPage(onLimit: () -> Unit) {
    if (canScrollForward) {
        animateScrollToPage(currentPage + 1)
    } else {
        onLimit()
    }
}

/**
 * On page 0 there is no earlier group, so onLimit is called instead.
 */
private suspend fun PagerState.scrollToPreviousPage(onLimit: () -> Unit) {
    if (currentPage > 0) {
        animateScrollToPage(currentPage - 1)
    } else {
        onLimit()
    }
}

/**
 * The preview uses a single group with one promo, giving one page and one bar segment.
 */
@Preview
@Composable
fun PromoPagerPreview() {
    AppTheme {
        PromoPager(
            region = "preview",
            promoGroups = listOf(PromoSection(0L, "", listOf(Promo("Stuff", "", "https://stuff.io", 0)))),
            promoItem = { promos, promoState, togglePause ->
                PromoItemPreview(
                    region = "preview",
                    promos,
                    promoState,
                    togglePause
                )
            })
    }
}
