/*
 * Shows the current promo from a list as a full-width image over a loading spinner, and adds the
 * promo title in a strip at the bottom while the pager auto-scrolls. Touch handling on the image
 * decides between a hold and a tap. A hold of 200 ms reports a pause through onPause and logs an
 * analytics action. A shorter tap moves PromoPagerState forward or back, depending on which half
 * of the image was touched. The measured width, the long-press flag and the pending job are
 * remembered state shared by the layout callback and the touch handler, so each press must start
 * with DOWN before UP or CANCEL can settle it.
 */
package com.weldaza.fma.feature.home.presentation.composables

import android.view.MotionEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil3.compose.rememberAsyncImagePainter
import com.weldaza.fma.model.Promo
import com.weldaza.yogasenses.R
import app.analytics.Analytics
import app.analytics.trackScreenViewAction
import breadcrumbs.toRegionValue
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import theme.AppTheme

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun PromoItem(
    region: String,
    promos: List<Promo> = emptyList(),
    state: PromoPagerState = PromoPagerState(),
    onPause: (Boolean) -> Unit = { _ -> },
) {
    // Nothing is drawn for an empty list, and the remembered values below exist only while promos
    // is non-empty.
    promos.takeIf { it.isNotEmpty() }?.let {
        val scope = rememberCoroutineScope()
        // The painter is keyed on the current promo's URL, so changing state.currentPromo starts a
        // new load; currentPromo must be a valid index into promos or the lookup throws.
        val promoPainter =
            rememberAsyncImagePainter(promos[state.currentPromo].imageUrl)
        // Width in pixels comes from the placeholder box and is used to split taps into halves;
        // before the first layout it is 0, so any early tap counts as forward.
        var width by remember { mutableIntStateOf(0) }
        var longPress by remember { mutableStateOf(false) }
        // Holds the delayed long-press coroutine from the latest DOWN so that UP or CANCEL can
        // stop it before it fires.
        var pendingJob: Job? by remember { mutableStateOf(null) }

        Box {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.681f)
                    .onGloballyPositioned { width = it.size.width }
                    .align(Alignment.Center)
                    .background(colorResource(id = R.color.promoTitleBackground))
            ) {
                // The spinner lies under the Image, which comes later in the same Box and is drawn
                // on top, so it shows only until the picture covers it.
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = colorResource(id = R.color.promoTitleTextColor)
                )
            }
            Image(
                painter = promoPainter,
                contentDescription = stringResource(id = R.string.promo),
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.68f)
                    // Holding pauses; a tap on the right half goes forward, on the left half back.
                    .pointerInteropFilter {
                        when (it.action) {
                            MotionEvent.ACTION_DOWN -> {
                                // A finger held for 250 ms lets the delay finish, which sets
                                // longPress and pauses; a release at 150 ms cancels the job first,
                                // so it counts as a tap.
                                pendingJob = scope.launch {
                                    delay(200)
                                    longPress = true
                                    onPause(true)
                                    trackScreenViewAction(
                                        screenView = Analytics.Screens.promoLongPress,
                                        region = region.toRegionValue(),
                                        action = Analytics.ActionName.longPress
                                    )
                                }
                                // Returning true claims the gesture, so the later UP and CANCEL
                                // events reach this filter.
                                true
                            }
                            MotionEvent.ACTION_UP -> {
                                if (!longPress) {
                                    pendingJob?.cancel()
                                    // With width 1080, width / 2 is 540, so a release at x = 540
                                    // goes forward and x = 539 goes back.
                                    if (it.x >= width / 2) {
                                        scope.launch { state.nextPromo() }
                                    } else {
                                        scope.launch { state.previousPromo() }
                                    }
                                } else {
                                    // Releasing after a hold only resumes and clears the flag; the
                                    // shown promo stays the same.
                                    onPause(false)
                                    longPress = false
                                }
                                true
                            }
                            MotionEvent.ACTION_CANCEL -> {
                                // A cancelled gesture drops the pending long press and resumes if
                                // it had already paused.
                                pendingJob?.cancel()
                                if (longPress) {
                                    onPause(false)
                                    longPress = false
                                }
                                // CANCEL is not consumed, so it still passes on after the cleanup
                                // above.
                                false
                            }
                            else -> {
                                // Other actions, such as moves, are left unconsumed.
                                false
                            }
                        }
                    },
                alignment = Alignment.Center,
                contentScale = ContentScale.FillWidth
            )
            // The title strip appears only while the pager state reports auto-scrolling.
            if (state.isAutoScrolling) {
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(id = R.color.promoTitleBackground))
                    .align(Alignment.BottomCenter)) {
                    Text(
                        text = promos[state.currentPromo].title,
                        modifier = Modifier.padding(16.dp),
                        color = colorResource(id = R.color.promoTitleTextColor)
                    )
                }
            }
        }
    }
}

/**
 * One-promo preview with a default pager state; region is used only by the analytics call on a
 * long press.
 */
@Preview
@Composable
fun PromoItemPreview(
    region: String = "preview",
    promos: List<Promo> = listOf(Promo("Stuff", "", "https://stuff.io", 0)),
    state: PromoPagerState = PromoPagerState(),
    onPause: (Boolean) -> Unit = { _ -> },
) {
    AppTheme {
        PromoItem(
            region,
            promos,
            state = state,
            onPause = onPause
        )
    }
}
