/*
 * Builds the metrics screen: a Scaffold inside AppBarHost, with a top bar titled from a string
 * resource that calls navigateBack, and a body rendered by ClassActivityDetailsLayout. By default
 * the view model comes from Koin, with the screen arguments passed as its injection parameter, but
 * callers may supply their own model. The body is padded by the Scaffold's content padding so it
 * sits below the top bar.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsViewModel
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import com.weldaza.yogasenses.R
import org.koin.androidx.compose.getViewModel
import org.koin.core.parameter.parametersOf
import toolbars.bmaTopBar
import theme.AppBarHost

/**
 * The default model is resolved through Koin's getViewModel. safeArgs is wrapped as the single
 * parameter handed to the view model's definition. It is ignored when a model is passed
 * explicitly.
 */
@Composable
fun ClassActivityMetricsScaffold(
    safeArgs: PerformanceMetricsScreenArgs,
    modifier: Modifier = Modifier,
    model: PerformanceMetricsViewModel = getViewModel(parameters = { createScreenParametersHolder(safeArgs) }),
    navigateBack: () -> Unit
) {
    AppBarHost {
        scaffoldContent(modifier, navigateBack, model)
    }
}


/**
 * parametersOf packs the args into a Koin parameters holder. The view model definition then reads
 * them positionally, with the args as the first value.
 */
private fun createScreenParametersHolder(args: PerformanceMetricsScreenArgs) = parametersOf(args)

@Composable
private fun scaffoldContent(
    modifier: Modifier,
    navigateBack: () -> Unit,
    model: PerformanceMetricsViewModel
) {
    Scaffold(
        modifier = modifier,
        topBar = { topBarContent(navigateBack) }
    ) { padding ->  bodyContent(model, padding)}
}

@Composable
private fun topBarContent(
    navigateBack: () -> Unit
) {
    bmaTopBar(title = stringResource(R.string.metrics), navigateBack = navigateBack)
}

@Composable
private fun bodyContent(
    model: PerformanceMetricsViewModel,
    paddingValues: PaddingValues
) {
    // The Scaffold padding is applied before the fill modifiers, so the layout takes all remaining
    // width and height without overlapping the top bar.
    ClassActivityDetailsLayout(
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxHeight()
            .fillMaxWidth(),
        metricsViewModel = model
    )
}
