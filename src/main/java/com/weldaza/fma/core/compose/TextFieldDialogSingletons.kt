package com.weldaza.fma.core.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.weldaza.yogasenses.R

/**
 * Object that contains composable content lambdas for the buttons of the [TextFieldDialog].
 */
object TextFieldDialogSingletons {
    /**
     * Kept as object-level vals so every dialog reuses the same lambda instances rather than
     * building new ones on each recomposition.
     */
    val cancelButtonLambda: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.cancel_button))
    }
    val doneButtonLambda: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.done_lowercase))
    }
}
