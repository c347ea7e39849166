/*
 * Provides the content for a sign-in button as a ready-made composable lambda with a RowScope
 * receiver, so it can be passed straight into a button's content slot. The label is the localized
 * sign-in string in body1 typography with the weight raised to Medium.
 */
package com.weldaza.fma.feature.video

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.weldaza.yogasenses.R

object VideoComposables {

    val signInButtonLambda: @Composable RowScope.() -> Unit = { signInButtonContent() }

    @Composable
    private fun RowScope.signInButtonContent() {
        Text(
            text = stringResource(id = R.string.sign_in_text),
            style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Medium)
        )
    }
}
