/*
 * Lets Java code, through the TopBarJvmKt class name, put a themed top bar with back navigation
 * and an optional text action into a ComposeView.
 */
@file:JvmName("TopBarJvmKt")

package toolbars

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView

import theme.AppTheme

fun ComposeView.setTopBarWithActionTextContentJvm(
    title: String,
    navigateBack: () -> Unit,
    actionText: String?,
    action: (() -> Unit)?,
) {
    // setContent replaces whatever this view showed before.
    setContent {
        AppTheme {
            BmaTopBarJvmWithActionText(
                title = title,
                navigateBack = navigateBack,
                actionText = actionText,
                action = action,
            )
        }
    }
}

@Composable
private fun BmaTopBarJvmWithActionText(
    title: String,
    navigateBack: () -> Unit,
    actionText: String? = null,
    action: (() -> Unit)? = null,
) {
    bmaTopBar(
        title = title,
        navigateBack = { navigateBack() },
    ) {
        // The text button appears only when actionText and action are both non-null.
        if (actionText != null) {
            action?.let {
                actionTitleButton(
                    action = { it() },
                    title = actionText
                )
            }
        }
    }
}
