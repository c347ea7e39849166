/*
 * Builds a bottom sheet that offers to switch location before booking, and opens it from a
 * Fragment. showSwitchAndBookBottomSheet logs a screen view and opens the sheet. Inside the sheet
 * it hosts SwitchAndBookView, wiring each button to an event callback. SwitchAndBookView reads its
 * texts from the view model's uiState flow and passes them with the event to the private
 * SwitchAndBookLayout. SwitchAndBookLayout arranges a header row, a title, a body and two buttons.
 * Only the positive path goes through showSwitchLocationTransition, and only it calls
 * onPositiveClick; the other two buttons call onDismiss.
 */
package com.weldaza.fma.feature.book.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import app.analytics.Analytics
import app.analytics.trackScreenStatus
import app.compose.buttons.BrandButton
import com.weldaza.fma.core.compose.utils.toBoldedAnnotatedString
import com.weldaza.fma.feature.book.presentation.viewmodel.SwitchAndBookViewEvent
import com.weldaza.fma.feature.book.presentation.viewmodel.SwitchAndBookViewModel
import com.weldaza.fma.feature.book.presentation.viewmodel.SwitchAndBookViewState
import com.weldaza.fma.feature.location.util.showBottomSheet
import com.weldaza.yogasenses.R
import com.galrelor.lumber.breadcrumb.NewRelicLog
import org.koin.androidx.compose.getViewModel
import theme.AppColors

/**
 * Switch and Book content: header with close button, title, body and the positive/negative actions.
 * The state comes from [SwitchAndBookViewModel], the click handlers from [event].
 */
@Composable
fun SwitchAndBookView(
    event: SwitchAndBookViewEvent,
    modifier: Modifier = Modifier,
    viewModel: SwitchAndBookViewModel = getViewModel(),
) {
    // The `by` delegate over collectAsState recomposes this view whenever uiState emits a new
    // SwitchAndBookViewState.
    val uiState by viewModel.uiState.collectAsState()
    // The 16dp padding is chained after the caller's modifier, so it sits inside whatever size or
    // padding the caller already set.
    SwitchAndBookLayout(
        uiState = uiState,
        event = event,
        modifier = modifier.padding(16.dp),
    )
}

@Composable
private fun SwitchAndBookLayout(
    uiState: SwitchAndBookViewState,
    event: SwitchAndBookViewEvent,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The full-width Box lets the icon sit centred on the row while the close button aligns to
        // the end. The two overlap in one box instead of sharing width, so the icon stays centred
        // whatever the close button's size.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            HeaderIcon(Modifier.align(Alignment.Center))
            CloseButton(
                modifier = Modifier.align(Alignment.CenterEnd),
                onClick = { event.onCloseClick() },
            )
        }

        // Each text is resolved with asString during composition, so a new state object updates
        // all four texts on the next recomposition.
        H1(text = uiState.headerText.asString(), modifier = Modifier.fillMaxWidth())
        // Body accepts only an AnnotatedString, so the plain body string is converted first.
        Body(text = uiState.bodyText.asString().toBoldedAnnotatedString(), modifier = Modifier.fillMaxWidth())
        PositiveButton(
            text = uiState.positiveButtonText.asString(),
            modifier = Modifier.fillMaxWidth(),
            onClick = event.onPositiveClick
        )
        NegativeButton(
            text = uiState.negativeButtonText.asString(),
            modifier = Modifier.fillMaxWidth(),
            onClick = event.onNegativeClick
        )
    }
}

@Composable
private fun H1(
    text: String,
    modifier: Modifier = Modifier,
) {
    // FontWeight(590) is a numeric weight between Medium (500) and SemiBold (600); Compose accepts
    // any weight from 1 to 1000.
    Text(
        modifier = modifier,
        text = text,
        color = AppColors.textPrimary(),
        fontWeight = FontWeight(590),
        fontSize = 20.sp,
        textAlign = TextAlign.Center,
        lineHeight = 25.sp
    )
}

@Composable
private fun Body(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
) {
    Text(
        modifier = modifier,
        text = text,
        color = AppColors.textSecondary(),
        fontWeight = FontWeight.Normal,
        fontSize = 13.sp,
        textAlign = TextAlign.Center,
        lineHeight = 20.sp,
    )
}

@Composable
private fun NegativeButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    TextButton(
        modifier = modifier,
        onClick = onClick,
    ) {
        // Weight 510 and size 16sp match PositiveButton, so the two actions look the same apart
        // from the button style and colour.
        Text(
            text = text,
            color = AppColors.textPrimary(),
            fontWeight = FontWeight(510),
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
            lineHeight = 21.sp
        )
    }
}

@Composable
private fun PositiveButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    BrandButton(
        modifier = modifier,
        onClick = onClick,
    ) {
        // Unlike NegativeButton, no colour is passed, so the text falls back to its style or the
        // enclosing content colour.
        Text(
            text = text,
            fontWeight = FontWeight(510),
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
            lineHeight = 21.sp
        )
    }
}

@Composable
private fun CloseButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The click target is just the icon's own bounds. The content description comes from a string
    // resource so screen readers can announce the button.
    Icon(
        modifier = modifier.clickable { onClick() },
        imageVector = Icons.Filled.Close,
        contentDescription = stringResource(id = R.string.close),
    )
}

@Composable
private fun HeaderIcon(modifier: Modifier = Modifier) {
    Box(modifier = modifier) {
        // Background comes before padding, so the circle is drawn behind the icon plus its 8dp
        // inset. A null content description marks the icon as decorative.
        Icon(
            modifier = Modifier
                .background(color = AppColors.iconBackground(), shape = CircleShape)
                .padding(8.dp),
            imageVector = Icons.Outlined.LocationOn,
            contentDescription = null,
        )
    }
}

/**
 * Shows Switch and Book bottom sheet
 *
 * @param onPositiveClick Called when [PositiveButton] is clicked, once the switching location view
 * hands back control and before the bottom sheet is dismissed.
 * This callback is not invoked if user clicks on [NegativeButton] or [CloseButton].
 * @param onDismiss Called when [NegativeButton] or [CloseButton] is clicked, before the bottom sheet is dismissed.
 */
fun Fragment.showSwitchAndBookBottomSheet(
    modifier: Modifier = Modifier,
    onPositiveClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The screen view is logged once per call, before the sheet opens, not on each recomposition.
    trackScreenStatus(
        name = Analytics.EventName.validateCardDetails,
        type = NewRelicLog.BreadcrumbType.SCREEN_VIEW,
        region = Analytics.NavSource.classDetails,
        screen = Analytics.Screens.switchLocationsToBook,
    )
    showBottomSheet { dismiss ->
        val dismissSheet = {
            onDismiss()
            dismiss()
        }
        SwitchAndBookView(
            event = SwitchAndBookViewEvent(
                onPositiveClick = {
                    trackScreenStatus(
                        name = Analytics.EventName.validateCardDetails,
                        type = NewRelicLog.BreadcrumbType.INTERACTION,
                        region = Analytics.NavSource.classDetails,
                        screen = Analytics.Screens.switchLocationsToBook,
                        action = Analytics.ActionName.tap,
                    )
                    this@showSwitchAndBookBottomSheet.showSwitchLocationTransition(
                        onDismiss = {
                            onPositiveClick()
                            dismiss()
                        }
                    )
                },
                onNegativeClick = dismissSheet,
                onCloseClick = dismissSheet,
            ),
            modifier = modifier,
        )
    }
}
