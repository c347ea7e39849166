/*
 * Builds the class activity list screen: a themed Scaffold with a titled top bar and a body that
 * renders the list. The view model defaults to one resolved through Koin. It is passed unchanged,
 * with the callback for opening a class's details, down to ClassesActivityListLayout. The
 * Scaffold's inner padding is applied to that body, so the list is laid out below the top bar.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsClassesViewModel
import com.weldaza.yogasenses.R
import theme.AppTheme
import toolbars.bmaTopBar
import org.koin.androidx.compose.getViewModel
import metrics.ClassActivity

@Composable
fun ClassesActivityListScaffold(
    navigateBack: () -> Unit,
    openDetailsScreen: (ClassActivity) -> Unit,
    modifier: Modifier = Modifier,
    model: PerformanceMetricsClassesViewModel = getViewModel()
) {
    AppTheme {
        // The theme wraps the whole Scaffold, so the top bar and body share the same styling.
        ScaffoldContent(modifier, navigateBack, model, openDetailsScreen)
    }
}

@Composable
private fun ScaffoldContent(
    modifier: Modifier,
    navigateBack: () -> Unit,
    model: PerformanceMetricsClassesViewModel,
    openDetailsScreen: (ClassActivity) -> Unit
) {
    Scaffold(
        modifier = modifier,
        topBar = { TopBarTitle(navigateBack) },
        content = { ScaffoldBody(model, openDetailsScreen, it) }
    )
}

@Composable
private fun TopBarTitle(navigateBack: () -> Unit) {
    bmaTopBar(
        title = stringResource(id = R.string.your_activity),
        navigateBack = navigateBack
    )
}

/**
 * Converts the padding that the Scaffold supplies into a modifier for the list layout.
 */
@Composable
private fun ScaffoldBody(
    model: PerformanceMetricsClassesViewModel,
    openDetailsScreen: (ClassActivity) -> Unit,
    padding: PaddingValues
) = ClassesActivityListLayout(
    modifier = Modifier.padding(padding),
    viewModel = model,
    openDetailsScreen = openDetailsScreen
)
