/*
 * Builds a two-screen navigation host for class performance metrics, with a class list and a class
 * details screen. The host starts on details when args are given and on the list otherwise.
 * Choosing a class on the list converts its ClassActivity into PerformanceMetricsScreenArgs. It
 * stores them in the list entry's savedStateHandle under "saved_class_view_state" and then
 * navigates to details. The details destination reads that key from the previous back stack entry.
 * Both sides must use the same key string.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs

import metrics.ClassActivity

@Composable
fun PerformanceMetricsNavigation(
    args: PerformanceMetricsScreenArgs? = null,
    navigateBack: () -> Unit
) {
    val navController = rememberNavController()

    // For example, opening with non-null args skips the list, so back navigation from details goes
    // through navigateBack.
    val startDestination =
        if (args != null) MetricsRoute.ClientMetricsDetailsRoute.route
        else MetricsRoute.ClientMetricsListRoute.route

    NavHost(navController = navController, startDestination = startDestination) {
        performanceMetricsGraph(navigateBack, navController, args)
    }
}

/**
 * Each route's composable lambda hands its NavBackStackEntry on to the matching destination.
 */
private fun NavGraphBuilder.performanceMetricsGraph(
    navigateBack: () -> Unit,
    navController: NavHostController,
    args: PerformanceMetricsScreenArgs?
) {
    composable(route = MetricsRoute.ClientMetricsListRoute.route) { backStackEntry ->
        ClassActivityListDestination(navigateBack, navController, backStackEntry)
    }
    composable(route = MetricsRoute.ClientMetricsDetailsRoute.route) { backStackEntry ->
        ClassActivityMetricsDestination(navController, args, navigateBack, backStackEntry)
    }
}

@Composable
private fun AnimatedContentScope.ClassActivityListDestination(
    navigateBack: () -> Unit,
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    ClassesActivityListScaffold(
        navigateBack = navigateBack,
        openDetailsScreen = { classActivityViewState ->
            saveClassViewStateAndNavigate(navController, classActivityViewState)
        }
    )
}

private fun saveClassViewStateAndNavigate(
    navController: NavHostController,
    classActivityViewState: ClassActivity
) {
    // The args are written to the current (list) entry before navigate runs, so the details screen
    // sees them as previousBackStackEntry. If there is no current entry, nothing is saved but
    // navigation still happens.
    navController.currentBackStackEntry?.savedStateHandle?.set(
        "saved_class_view_state",
        PerformanceMetricsScreenArgs(
            siteId = classActivityViewState.siteId,
            visitId = classActivityViewState.id,
            className = classActivityViewState.className,
            classDate = classActivityViewState.date,
            classTime = classActivityViewState.time,
            classDuration = classActivityViewState.duration,
            classDurationDescription = classActivityViewState.durationDescription,
            activityEntity = classActivityViewState.activityEntity
        )
    )
    navController.navigate(MetricsRoute.ClientMetricsDetailsRoute.route)
}

@Composable
private fun AnimatedContentScope.ClassActivityMetricsDestination(
    navController: NavHostController,
    args: PerformanceMetricsScreenArgs?,
    navigateBack: () -> Unit,
    backStackEntry: NavBackStackEntry
) {
    // Prefer the state saved by the list screen, fall back to the initial args.
    val classArgsFromListVm =
        navController.previousBackStackEntry?.savedStateHandle?.get<PerformanceMetricsScreenArgs>(
            "saved_class_view_state"
        )
    // Args saved by the list screen take priority. When details is the start destination there is
    // no previous entry, so the initial args are used.
    val classArgs = classArgsFromListVm ?: args

    // If neither source provides args, the details destination draws nothing.
    classArgs?.let {
        ClassActivityMetricsScaffold(
            safeArgs = classArgs,
            navigateBack = navigateBack
        )
    }
}
