/*
 * Holds reusable composable lambdas for the metrics top bar, each passing a localized "metrics"
 * title and a different mix of navigation handler, colors and action row to BmaTopBar. The action
 * rows are RowScope lambdas in the share region, which draw icon buttons or text buttons through
 * actionButton and actionTitleButton. Every click handler is an empty lambda, so these bars only
 * render. Bar lambdas read the action-row properties when they run, not when the object is set up,
 * so the regions can be declared in either order.
 */
package toolbars

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.weldaza.yogasenses.R

/**
 * Singleton composable lambdas used as top bar content and actions.
 */
object TopBarSingletons {
    // region default
    val emptyRowContent: @Composable RowScope.() -> Unit = { /* NOOP */ }
    // endregion

    // region metrics
    private val metricsPlainBar: @Composable () -> Unit = {
        BmaTopBar(
            title = stringResource(R.string.metrics),
        )
    }

    /**
     * Only variant with two actions: passes shareAndCallRow, which draws a share icon and then a
     * call icon in that order.
     */
    private val metricsDefaultBar: @Composable () -> Unit = {
        BmaTopBar(
            title = stringResource(R.string.metrics),
            actions = shareAndCallRow,
            onNavigationClick = {},
        )
    }

    /**
     * Same title and empty navigation handler as the plain bar but with no actions argument, so it
     * shows whatever BmaTopBar uses by default.
     */
    private val metricsEnabledBar: @Composable () -> Unit = {
        BmaTopBar(
            title = stringResource(R.string.metrics),
            onNavigationClick = {},
        )
    }

    /**
     * MaterialTheme.colors is read inside the composition, so the colors follow the current theme.
     * Container and scrolled container are both surface, so scrolling does not change the
     * background, and the title, navigation and action content all use onSurface.
     */
    private val metricsSurfaceBar: @Composable () -> Unit = {
        val themeColors = MaterialTheme.colors
        val surfaceColors = TopAppBarDefaults.topAppBarColors(
            containerColor = themeColors.surface,
            scrolledContainerColor = themeColors.surface,
            navigationIconContentColor = themeColors.onSurface,
            titleContentColor = themeColors.onSurface,
            actionIconContentColor = themeColors.onSurface,
        )
        BmaTopBar(
            title = stringResource(R.string.metrics),
            colors = surfaceColors,
            actions = shareTintedRow,
            onNavigationClick = {},
        )
    }

    /**
     * Builds the same surface color set as metricsSurfaceBar and differs only in passing
     * shareColoredRow as its actions.
     */
    private val metricsSurfaceAltBar: @Composable () -> Unit = {
        val themeColors = MaterialTheme.colors
        val surfaceColors = TopAppBarDefaults.topAppBarColors(
            containerColor = themeColors.surface,
            scrolledContainerColor = themeColors.surface,
            navigationIconContentColor = themeColors.onSurface,
            titleContentColor = themeColors.onSurface,
            actionIconContentColor = themeColors.onSurface,
        )
        BmaTopBar(
            title = stringResource(R.string.metrics),
            colors = surfaceColors,
            actions = shareColoredRow,
            onNavigationClick = {},
        )
    }

    /**
     * Passes shareRowItem, so the share icon is drawn with enabled = false.
     */
    private val metricsIconItem: @Composable () -> Unit = {
        BmaTopBar(
            title = stringResource(R.string.metrics),
            actions = shareRowItem,
            onNavigationClick = {},
        )
    }

    /**
     * Uses a text action, shareTrailingItem, instead of an icon, and leaves it enabled.
     */
    private val metricsTrailingBar: @Composable () -> Unit = {
        BmaTopBar(
            title = stringResource(R.string.metrics),
            actions = shareTrailingItem,
            onNavigationClick = {},
        )
    }

    /**
     * Passes shareLabelItem, the disabled version of the text share action.
     */
    private val metricsTrailingAltBar: @Composable () -> Unit = {
        BmaTopBar(
            title = stringResource(R.string.metrics),
            actions = shareLabelItem,
            onNavigationClick = {},
        )
    }

    /**
     * Passes the same arguments as metricsEnabledBar: the title and an empty navigation handler.
     */
    private val metricsButtonBar: @Composable () -> Unit = {
        BmaTopBar(
            title = stringResource(R.string.metrics),
            onNavigationClick = {},
        )
    }
    // endregion

    // region share
    private val shareAndCallRow: @Composable RowScope.() -> Unit = {
        actionButton(
            icon = Icons.Filled.Share,
            contentDescription = stringResource(R.string.share),
            onClick = {},
        )
        actionButton(
            icon = Icons.Filled.Call,
            contentDescription = stringResource(R.string.metrics),
            onClick = {},
        )
    }

    /**
     * Sets enabled = false, so its empty onClick is passed but the button is shown as disabled.
     */
    private val shareRowItem: @Composable RowScope.() -> Unit = {
        actionButton(
            icon = Icons.Filled.Share,
            contentDescription = stringResource(R.string.share),
            enabled = false,
            onClick = {},
        )
    }

    /**
     * Shows the localized share string as the button's title rather than an icon, with enabled =
     * false.
     */
    private val shareLabelItem: @Composable RowScope.() -> Unit = {
        actionTitleButton(
            title = stringResource(R.string.share),
            enabled = false,
            action = {},
        )
    }

    /**
     * Enabled counterpart of shareLabelItem; it passes no enabled argument, so actionTitleButton's
     * default applies.
     */
    private val shareTrailingItem: @Composable RowScope.() -> Unit = {
        actionTitleButton(
            title = stringResource(R.string.share),
            action = {},
        )
    }

    /**
     * Enabled and disabled states share onSurface for container and content, except disabled
     * content, which is onSurface at 0.25 alpha, so a disabled icon draws at a quarter of the
     * enabled opacity.
     */
    private val shareTintedRow: @Composable RowScope.() -> Unit = {
        val onSurfaceButtonColors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colors.onSurface,
            contentColor = MaterialTheme.colors.onSurface,
            disabledContainerColor = MaterialTheme.colors.onSurface,
            disabledContentColor = MaterialTheme.colors.onSurface.copy(alpha = 0.25f),
        )
        actionButton(
            icon = Icons.Filled.Share,
            contentDescription = stringResource(R.string.share),
            colors = onSurfaceButtonColors,
            onClick = {},
        )
    }

    /**
     * Builds the same button colors and share icon as shareTintedRow; metricsSurfaceAltBar uses
     * this row.
     */
    private val shareColoredRow: @Composable RowScope.() -> Unit = {
        val onSurfaceButtonColors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colors.onSurface,
            contentColor = MaterialTheme.colors.onSurface,
            disabledContainerColor = MaterialTheme.colors.onSurface,
            disabledContentColor = MaterialTheme.colors.onSurface.copy(alpha = 0.25f),
        )
        actionButton(
            icon = Icons.Filled.Share,
            contentDescription = stringResource(R.string.share),
            colors = onSurfaceButtonColors,
            onClick = {},
        )
    }
    // endregion
}
