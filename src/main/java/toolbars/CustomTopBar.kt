/*
 * Wraps the Material 3 TopAppBar with brand colours taken from the Material theme that AppTheme
 * provides, so these bars show the brand only inside AppTheme. Both bars carry the test tag
 * "page_topbar" and pad for the status-bar insets.
 */
package toolbars

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/**
 * Top bars whose content the screen draws itself, in [BmaTopBar]'s colours: [BmaCustomTopBar]
 * gives the whole bar (its height) to [content]; [CustomTopBar] puts [navigation] at the start (a title that
 * may be tappable) and its [content] at the end, as actions.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BmaCustomTopBar(
    modifier: Modifier = Modifier,
    colors: TopAppBarColors = primaryTopBarColors(),
    content: @Composable RowScope.() -> Unit,
) = TopAppBar(
    title = { Row(Modifier.height(TopAppBarDefaults.TopAppBarExpandedHeight), verticalAlignment = Alignment.CenterVertically, content = content) },
    modifier = modifier.testTag("page_topbar"),
    windowInsets = WindowInsets.statusBars,
    colors = colors,
)

/**
 * Puts navigation in the title slot rather than in the navigationIcon slot and passes content as
 * the actions. Its colours are fixed, whereas BmaCustomTopBar lets a caller replace them.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomTopBar(
    modifier: Modifier = Modifier,
    navigation: @Composable RowScope.() -> Unit = {},
    content: @Composable RowScope.() -> Unit = {},
) = TopAppBar(
    title = { Row(verticalAlignment = Alignment.CenterVertically, content = navigation) },
    modifier = modifier.testTag("page_topbar"),
    actions = content,
    windowInsets = WindowInsets.statusBars,
    colors = primaryTopBarColors(),
)

/**
 * The scrolled container colour equals the normal one, so the bar stays primary while content
 * scrolls beneath it. Every content colour is onPrimary, which is black or white depending on the
 * primary's luminance.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun primaryTopBarColors(): TopAppBarColors = TopAppBarDefaults.topAppBarColors(
    containerColor = MaterialTheme.colors.primary,
    scrolledContainerColor = MaterialTheme.colors.primary,
    navigationIconContentColor = MaterialTheme.colors.onPrimary,
    titleContentColor = MaterialTheme.colors.onPrimary,
    actionIconContentColor = MaterialTheme.colors.onPrimary,
)
