/*
 * Provides the app's toolbar pieces: an icon button, a text button and a top app bar, each
 * coloured by default from the MaterialTheme primary and onPrimary colours. BmaTopBar uses
 * ActionButton for its navigation icon and passes its own bar colours down, so the icon matches
 * the bar. The caller fills the action slot. The bar insets itself below the status bar through
 * WindowInsets.statusBars. Test tags on the bar, its title and the back button let UI tests find
 * them.
 */
package toolbars

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource

import com.weldaza.yogasenses.R

/**
 * Wraps IconButton so callers pass one ButtonColors for both states. Only contentColor and
 * disabledContentColor affect what is drawn.
 */
@Composable
fun ActionButton(
    action: () -> Unit,
    icon: ImageVector,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colors.primary, contentColor = MaterialTheme.colors.onPrimary, disabledContainerColor = MaterialTheme.colors.primary, disabledContentColor = MaterialTheme.colors.onPrimary.copy(alpha = 0.25f)),
) = IconButton(
    onClick = action,
    modifier = modifier,
    enabled = enabled,
) {
    // The tint reads enabled; IconButton gets enabled but not the container colours, so a
    // disabled button ignores taps and shows just a dimmed icon.
    Icon(imageVector = icon, contentDescription = contentDescription, tint = when (enabled) {
        // With the default colours, an enabled icon is drawn in onPrimary at full strength.
        true -> colors.contentColor
        // With the defaults, a disabled icon is onPrimary at alpha 0.25, a quarter of full
        // opacity.
        false -> colors.disabledContentColor
    })
}

/**
 * Text counterpart of ActionButton. Button receives colors for its container, and the Text colour
 * is set explicitly from the same colors according to enabled.
 */
@Composable
fun ActionTitleButton(
    action: () -> Unit,
    title: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colors.primary, contentColor = MaterialTheme.colors.onPrimary, disabledContainerColor = MaterialTheme.colors.primary, disabledContentColor = MaterialTheme.colors.onPrimary.copy(alpha = 0.25f)),
) = Button(
    onClick = action,
    modifier = modifier,
    enabled = enabled,
    colors = colors,
) {
    // uppercase() uses the invariant locale, so the title's casing does not vary with device
    // language. Text colour is chosen here from enabled.
    Text(text = title.uppercase(), color = when (enabled) { true -> colors.contentColor; false -> colors.disabledContentColor })
}

// Toolbar with navigation icon and action icons

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BmaTopBar(modifier: Modifier = Modifier, title: String? = null, colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(
    containerColor = MaterialTheme.colors.primary,
    scrolledContainerColor = MaterialTheme.colors.primary,
    navigationIconContentColor = MaterialTheme.colors.onPrimary,
    titleContentColor = MaterialTheme.colors.onPrimary,
    actionIconContentColor = MaterialTheme.colors.onPrimary,
), closeIcon: Boolean = false, onNavigationClick: (() -> Unit)? = null, actions: @Composable RowScope.() -> Unit = {}) = TopAppBar(
    title = { title?.let { Text(it, modifier = Modifier.testTag("topbar_title")) } },
    modifier = modifier.testTag("page_topbar"),
    navigationIcon = {
        onNavigationClick?.let {
            // Shown only when onNavigationClick is non-null, and a null title likewise draws no
            // title text. closeIcon swaps the back arrow for a close cross, but the content
            // description stays the back string. The ButtonColors here are built from the bar's
            // containerColor and actionIconContentColor, with the disabled tint at alpha 0.25, so
            // the icon follows whatever colours the bar is given.
            ActionButton(action = it, icon = if (closeIcon) Icons.Outlined.Close else Icons.Outlined.ArrowBack, modifier = Modifier.testTag("topbar_back_navigation"),  contentDescription = stringResource(R.string.back), colors = ButtonDefaults.buttonColors(containerColor = colors.containerColor, contentColor = colors.actionIconContentColor, disabledContainerColor = colors.containerColor, disabledContentColor = colors.actionIconContentColor.copy(alpha = 0.25f)))
        }
    },
    actions = actions,
    windowInsets = WindowInsets.statusBars,
    colors = colors,
)
