/*
 * Supplies the label content for three account buttons as composable lambdas that take a RowScope
 * receiver. Each lambda is stored once in a val of the object, so every caller gets the same
 * instance. Each lambda forwards to a private extension function that draws the label. All three
 * labels use body1 at medium weight. The sign-out label also adds a trailing logout icon.
 */
package com.weldaza.fma.feature.more.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.weldaza.yogasenses.R

/** Button content for the sign-in, create-account and sign-out buttons. */
internal object MoreSignInSingletons {
    /**
     * Only these vals are visible outside the object, so callers pass them as button content slots
     * and cannot call the private label functions directly.
     */
    val signInLambda: @Composable RowScope.() -> Unit = { signInButtonLabel() }
    val createAccountLambda: @Composable RowScope.() -> Unit = { createAccountButtonLabel() }
    val signOutLambda: @Composable RowScope.() -> Unit = { signOutButtonLabel() }

    @Composable
    private fun RowScope.signInButtonLabel() {
        // The style keeps body1 and changes only the weight; the same copy is repeated in each
        // label, so a style change must be made in all three.
        Text(
            text = stringResource(R.string.sign_in_text),
            style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Medium),
        )
    }

    @Composable
    private fun RowScope.createAccountButtonLabel() {
        Text(
            text = stringResource(R.string.create_an_account),
            style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Medium),
        )
    }

    @Composable
    private fun RowScope.signOutButtonLabel() {
        Text(
            text = stringResource(R.string.sign_out),
            style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Medium),
        )
        // The RowScope places the icon after the text, and the 8dp start padding sets the gap
        // between them.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.Logout,
            contentDescription = stringResource(R.string.sign_out),
            modifier = Modifier.padding(start = 8.dp),
        )
    }
}
