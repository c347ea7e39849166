/*
 * Renders the milestones screen. MilestonesScreen collects the view model's uiState and colours
 * the status bar and top bar with the theme surface colour. While the state reports loading, it
 * shows a linear progress bar. When loading ends, the content fades in, and MilestonesScreenLayout
 * maps the recent achievements and class milestones through localizeCaptionText before handing
 * them, with the activity stats, to the list, stats and badge-grid composables. Taps on list items
 * and on grid badges both leave through onAchievementClick, and the book call-to-action leaves
 * through onBookCtaClick.
 */
package com.weldaza.fma.feature.milestones.presentation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.weldaza.fma.feature.milestones.data.MilestoneSelection
import com.weldaza.fma.feature.milestones.data.MilestoneViewModel
import com.weldaza.fma.feature.milestones.presentation.components.AchievementModel
import com.weldaza.fma.feature.milestones.presentation.components.getSampleModels
import com.weldaza.fma.feature.milestones.presentation.components.AchievementModel.Companion.localizeCaptionText
import com.weldaza.yogasenses.R
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import milestone.grid.ActivityStats
import milestone.grid.AchievementList
import milestone.grid.MilestoneBadgeGrid
import milestone.grid.stats
import toolbars.BmaTopBar

@Composable
fun MilestonesScreen(
    modifier: Modifier = Modifier,
    viewModel: MilestoneViewModel,
    onAchievementClick: (MilestoneSelection) -> Unit,
    onBookCtaClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    // These steps run on every recomposition, so the status bar follows theme changes. The second
    // argument to setStatusBarColor is the dark-icons flag: passing isLight gives dark icons on a
    // light surface and light icons on a dark one.
    val systemUiController = rememberSystemUiController()
    val isLight = MaterialTheme.colors.isLight
    val statusBarColor = MaterialTheme.colors.surface
    systemUiController.setStatusBarColor(statusBarColor, isLight)
    // The delegate reads the latest value from uiState, and each new emission triggers a
    // recomposition of this screen.
    val state by viewModel.uiState.collectAsState()

    Scaffold(
        modifier = modifier,
        topBar = {
            BmaTopBar(
                title = stringResource(R.string.achievements_title),
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colors.surface,
                    scrolledContainerColor = MaterialTheme.colors.surface,
                    navigationIconContentColor = MaterialTheme.colors.onSurface,
                    titleContentColor = MaterialTheme.colors.onSurface,
                    actionIconContentColor = MaterialTheme.colors.onSurface
                ),
                onNavigationClick = { onBackClick() }
            )
        },
        content = { paddingValues ->
            Box(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .background(MaterialTheme.colors.surface),
                contentAlignment = Alignment.TopCenter
            ) {
                // When isLoading turns false the layout fades in. If it turns true again, the
                // layout slides out while the progress bar below appears.
                AnimatedVisibility(
                    !state.isLoading,
                    enter = fadeIn(),
                    exit = slideOutHorizontally()
                ) {
                    // The two outer callbacks are bundled into one MilestoneScreenEvents, so the
                    // layout takes a single events argument.
                    MilestonesScreenLayout(
                        state = state,
                        events = MilestoneScreenEvents(
                            onAchievementClick = onAchievementClick,
                            onBookCtaClick = onBookCtaClick
                        )
                    )
                }
                // This is declared after AnimatedVisibility, so the bar draws on top of any layout
                // still leaving the Box, pinned to the top by TopCenter alignment.
                if (state.isLoading) {
                    LinearProgressIndicator(
                        modifier = Modifier
                            .fillMaxWidth(),
                        color = MaterialTheme.colors.primary,
                        backgroundColor = MaterialTheme.colors.surface
                    )
                }
            }
        }
    )
}

// Screen state built from the sample data.
private val defaultUiState = MilestoneScreenState(
    recentAchievements = getSampleModels(),
    activityCallOuts = stats,
    classMilestones = getSampleModels()
)

@Composable
private fun MilestonesScreenLayout(
    state: MilestoneScreenState,
    events: MilestoneScreenEvents,
    modifier: Modifier = Modifier
) {
    // Both lists are rebuilt from the state on each recomposition. Only the mapped results of
    // localizeCaptionText reach the child composables.
    val achievements = state.recentAchievements.map { it.localizeCaptionText() }
    val milestones = state.classMilestones.map { it.localizeCaptionText() }
    // Padding comes after verticalScroll, so the vertical padding scrolls with the content instead
    // of staying fixed at the edges.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.surface)
            .verticalScroll(rememberScrollState())
            .padding(vertical = MilestoneDimens.mediumSpacing),
        verticalArrangement = Arrangement.spacedBy(MilestoneDimens.largeSpacing),
        horizontalAlignment = Alignment.Start
    ) {
        AchievementList(
            achievements = achievements,
            onAchievementClick = events.onAchievementClick,
            onBookCtaClick = events.onBookCtaClick
        )
        ActivityStats(stats = state.activityCallOuts)
        // Badge selections go to the same onAchievementClick handler as the achievement list
        // above, so the caller receives one MilestoneSelection callback for both.
        MilestoneBadgeGrid(
            content = milestones,
            onSelection = events.onAchievementClick
        )
    }
}
