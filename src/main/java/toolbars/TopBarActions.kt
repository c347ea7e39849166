package toolbars

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The top bar pieces under the names the screens call them by: an icon action, a text action and
 * a bar with a back arrow. Each draws [ActionButton], [ActionTitleButton] or [BmaTopBar].
 */
@Composable
fun actionButton(
    onClick: () -> Unit,
    icon: ImageVector,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    enabled: Boolean = true,
) = ActionButton(
    action = onClick,
    icon = icon,
    modifier = modifier,
    contentDescription = contentDescription,
    enabled = enabled,
)

@Composable
fun actionTitleButton(
    action: () -> Unit,
    title: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) = ActionTitleButton(action = action, title = title, modifier = modifier, enabled = enabled)

@Composable
fun bmaTopBar(
    title: String? = null,
    navigateBack: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
) = BmaTopBar(title = title, onNavigationClick = navigateBack, actions = actions)
