/*
 * Shows a progress card in a bottom sheet while a location switch runs, and closes the sheet once
 * the view model reports the task complete. SwitchingLocationView collects the view model's state
 * and passes its description to SwitchingLocationLayout. After completion it waits one second and
 * then calls onBackPressed. Both Fragment extensions open this view through showBottomSheet. Their
 * callback logs the currency source on the shared BottomNavigationViewModel, calls the caller's
 * onDismiss, and then dismisses the sheet, in that order.
 */
package com.weldaza.fma.feature.book.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.weldaza.fma.feature.book.presentation.viewmodel.SwitchingLocationViewModel
import com.weldaza.fma.feature.location.util.showBottomSheet
import com.weldaza.fma.feature.navigation.BottomNavigationViewModel
import com.weldaza.fma.feature.navigation.domain.interactor.NavigationStateProvider
import theme.AppColors
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import org.koin.androidx.compose.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

@Composable
fun SwitchingLocationView(
    modifier: Modifier = Modifier,
    model: SwitchingLocationViewModel = getViewModel(),
    onBackPressed: () -> Unit,
) {
    // Each new state emission recomposes the layout, so the description text follows the view
    // model's progress.
    val uiState = model.getState().collectAsState()
    SwitchingLocationLayout(
        description = uiState.value.description.asString(),
        modifier = modifier,
    )
    // Close the sheet shortly after the switch has completed
    LaunchedEffect(uiState.value.isTaskComplete) {
        // The effect also runs on first composition while isTaskComplete is false, so this check
        // stops the sheet from closing early. If the flag flips back during the delay, the
        // coroutine is cancelled and onBackPressed is not called.
        if (uiState.value.isTaskComplete) {
            delay(1.seconds)
            onBackPressed.invoke()
        }
    }
}

@Composable
private fun SwitchingLocationLayout(
    description: String,
    modifier: Modifier = Modifier,
) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(10.dp),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The indicator is indeterminate because no progress value is given, so it spins until
            // the sheet closes.
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = AppColors.progressIndicatorColor(),
            )
            Text(
                text = description,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}

fun Fragment.showSwitchLocationTransition(
    modifier: Modifier = Modifier,
    locationSwitcher: NavigationStateProvider,
    onDismiss: () -> Unit,
) {
    // The delegate is lazy, so the activity-scoped instance is resolved only when the callback
    // first reads it.
    val parentViewModel by sharedViewModel<BottomNavigationViewModel>()
    // The view model is built here from the supplied provider rather than resolved through
    // getViewModel.
    val switchViewModel = SwitchingLocationViewModel(locationSwitcher)
    showBottomSheet(
        content = { dismiss ->
            SwitchingLocationView(
                modifier = modifier,
                model = switchViewModel,
                onBackPressed = {
                    parentViewModel.logCurrencySource()
                    onDismiss.invoke()
                    dismiss.invoke()
                },
            )
        }
    )
}

/**
 * Same flow as the overload above, but the view uses its default getViewModel(), so Koin supplies
 * the SwitchingLocationViewModel.
 */
fun Fragment.showSwitchLocationTransition(
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit,
) {
    val parentViewModel by sharedViewModel<BottomNavigationViewModel>()
    showBottomSheet(
        content = { dismiss ->
            SwitchingLocationView(
                modifier = modifier,
                onBackPressed = {
                    parentViewModel.logCurrencySource()
                    onDismiss.invoke()
                    dismiss.invoke()
                },
            )
        }
    )
}
